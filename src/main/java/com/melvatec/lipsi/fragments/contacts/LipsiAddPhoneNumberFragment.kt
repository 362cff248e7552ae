/*
 * Lets the user pick a country from a list and type a phone number, then stores that number in a
 * view model shared with the hosting activity. PhoneNumberViewModel holds the state. The flag
 * label and the Done button set whether the country list is open, and a list tap sets the selected
 * country. LiveData observers then redraw the flag text, the list visibility and the send button's
 * enabled state. A send tap checks connectivity, stores the typed number and then notifies
 * phoneAddedListener.
 */
package com.melvatec.lipsi.fragments.contacts

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.arch.viewmodel.contacts.PhoneNumberViewModel
import com.melvatec.lipsi.fragments.LipsiBaseFragment
import com.melvatec.lipsi.helper.CountriesHelper
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.model.Country
import com.melvatec.lipsi.views.adapters.LipsiCountryAdapter

class LipsiAddPhoneNumberFragment : LipsiBaseFragment() {

    /**
     * Created once per fragment instance and filled with countries each time the view is created.
     */
    private val adapter = LipsiCountryAdapter()

    /**
     * Notified only on a send tap while online; if it is left null, the tap just stores the
     * number.
     */
    var phoneAddedListener: PhoneAddedListener? = null

    /**
     * Fetched from the activity's ViewModelProviders, so fragments of the same activity share one
     * instance and its selection and progress state.
     */
    private var phoneNumberViewModel: PhoneNumberViewModel? = null

    companion object {
        fun get(): LipsiAddPhoneNumberFragment {
            return LipsiAddPhoneNumberFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_lipsi_add_phone_number, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no activity attached, no view model is fetched and no listener or observer is set,
        // so the inflated view stays inert.
        val activity = activity ?: return
        phoneNumberViewModel = ViewModelProviders.of(activity).get(PhoneNumberViewModel::class.java)
        CountriesHelper.getAllCountries().let { list ->
            adapter.setItems(list)
            view.findViewById<RecyclerView>(R.id.countriesRecyclerView).layoutManager = LinearLayoutManager(activity)
            view.findViewById<RecyclerView>(R.id.countriesRecyclerView).adapter = adapter
            adapter.setOnCountrySelectedListener(object: LipsiCountryAdapter.OnCountrySelectedListener {
                override fun onCountrySelected(country: Country) {
                    // The selection goes only to the view model; the flag label changes through
                    // the selectedCountryLiveData observer below.
                    phoneNumberViewModel?.selectCountry(country)
                }

            })
        }
        view.findViewById<TextView>(R.id.flagTextView).setOnClickListener {
            phoneNumberViewModel?.setCountriesOpened(true)
        }
        view.findViewById<TextView>(R.id.doneButton).setOnClickListener {
            phoneNumberViewModel?.setCountriesOpened(false)
        }
        // Sets the state before any typing; with no registration value yet, the comparison with
        // false fails and the button starts disabled.
        validateSendSmsButton()
        view.findViewById<EditText>(R.id.telephoneEditText).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(phone: CharSequence?, start: Int, before: Int, count: Int) {
                validateSendSmsButton()
            }
        })
        view.findViewById<TextView>(R.id.sendSmsButton).setOnClickListener {
            // Offline taps only show the error dialog and neither store the number nor notify the
            // listener.
            if (!NetworkStateReceiver.isConnectedToInternet()) {
                showOfflineErrorDialog()
            } else {
                phoneNumberViewModel?.let {
                    val phoneNumber = view.findViewById<EditText>(R.id.telephoneEditText)
                    it.setPhoneNumber(phoneNumber.text.toString())
                }
                // Runs in the same tap right after the number is stored, so the number is already
                // in the shared view model when the listener is called.
                phoneAddedListener?.onPhoneAdded()
            }
        }
        phoneNumberViewModel?.let {
            it.selectedCountryLiveData?.observe( viewLifecycleOwner, Observer {
                val flagTextView = view.findViewById<TextView>(R.id.flagTextView)
                flagTextView.text = getFlagWithDialogCode(it)
            })
        }
        phoneNumberViewModel?.let {
            // Re-checks the button whenever registration starts or ends; for example, false with
            // "555" typed enables it, and true disables it.
            it.isNumberRegistrationInProgressLiveData?.observe(viewLifecycleOwner, Observer {
                validateSendSmsButton()
            })
        }
        phoneNumberViewModel?.let {
            it.countriesOpenedLiveData?.observe(viewLifecycleOwner, Observer {
                // The list and the Done button are always shown or hidden together, and GONE
                // removes them from layout rather than leaving blank space.
                if (it) {
                    view?.findViewById<RecyclerView>(R.id.countriesRecyclerView)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.doneButton)?.visibility = View.VISIBLE
                } else {
                    view?.findViewById<RecyclerView>(R.id.countriesRecyclerView)?.visibility = View.GONE
                    view?.findViewById<TextView>(R.id.doneButton)?.visibility = View.GONE
                }
            })
        }
    }

    // Enabled only when no registration is running and a number has been entered.
    private fun validateSendSmsButton() {
        // Skips all work when there is no view or no send button, so it can be called from
        // observers and watchers at any time.
        if (view?.findViewById<TextView>(R.id.sendSmsButton) != null) {
            val phoneNumber = view?.findViewById<EditText>(R.id.telephoneEditText)
            // The progress value must be exactly false, so null counts as blocked; with false and
            // "0" typed the button is enabled, with an empty field it is not.
            view?.findViewById<TextView>(R.id.sendSmsButton)?.isEnabled =
                phoneNumberViewModel?.isNumberRegistrationInProgressLiveData?.value == false &&
                        (phoneNumber?.text)?.toString().isNullOrEmpty().not()
        }
    }

    /**
     * Joins the flag and the dial code with one space, flag first.
     */
    private fun getFlagWithDialogCode(country: Country): String = country.flag + " " + country.dialCode

    /**
     * Implemented by whoever hosts the fragment and assigns phoneAddedListener.
     */
    interface PhoneAddedListener {
        fun onPhoneAdded()
    }
}
