/*
 * Shows countries in a RecyclerView from a list the adapter owns. setItems replaces that list's
 * contents and redraws every row. Each row shows the country's flag, name and dial code through
 * Kotlin synthetic view properties. A tap reports the country to the optional listener.
 */
package com.melvatec.lipsi.views.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.melvatec.lipsi.R
import com.melvatec.lipsi.model.Country

import kotlinx.android.synthetic.main.item_lipsi_country.view.*

/**
 * Lists the countries a phone number can belong to; a tap reports the country to the listener.
 */
class LipsiCountryAdapter : RecyclerView.Adapter<LipsiCountryAdapter.CountryViewHolder>() {

    interface OnCountrySelectedListener {
        fun onCountrySelected(country: Country)
    }

    // A private copy, so later changes to the list passed to setItems do not reach the adapter.
    private val items = ArrayList<Country>()

    // While null, row taps do nothing.
    private var onCountrySelectedListener: OnCountrySelectedListener? = null

    fun setItems(countries: List<Country>) {
        items.clear()
        items.addAll(countries)
        // Rebinds all rows, with no per-item change events.
        notifyDataSetChanged()
    }

    fun setOnCountrySelectedListener(listener: OnCountrySelectedListener?) {
        onCountrySelectedListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder =
        CountryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_lipsi_country, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(country: Country) {
            itemView.countryFlagTextView.text = country.flag
            itemView.countryNameTextView.text = country.name
            itemView.countryDialCodeTextView.text = country.dialCode
            // The click handler runs only when tapped, so the country is looked up by
            // adapterPosition at tap time rather than the one captured at bind.
            itemView.setOnClickListener {
                // Ignores clicks while the row is being removed or rebound.
                if (adapterPosition in items.indices) {
                    onCountrySelectedListener?.onCountrySelected(items[adapterPosition])
                }
            }
        }
    }
}
