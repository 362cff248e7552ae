/*
 * Shows themes as round icons in a RecyclerView and passes taps to a listener. Each icon is marked
 * as selected, unselected or locked. The owner sets data, subscriptionPurchased, selectedTheme and
 * listener, and each bind reads them at that moment, so a changed value shows only after the rows
 * are bound again. Each theme's purchase state is fetched from BillingManager at bind time.
 */
package com.melvatec.lipsi.views.adapters.themes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melvatec.lipsi.R
import com.melvatec.lipsi.billing.BillingManager
import com.melvatec.lipsi.helper.network.LipsiImageLoader
import com.melvatec.lipsi.model.ui.theme.ThemeUIModel
import de.hdodenhof.circleimageview.CircleImageView

class ThemeSelectorAdapter : RecyclerView.Adapter<ThemeSelectorAdapter.ThemeItemViewHolder>() {

    /**
     * The setter copies the given items into the list the adapter already holds rather than
     * replacing the reference.
     */
    var data: ArrayList<ThemeUIModel> = ArrayList()
        set(value) {
            field.clear()
            field.addAll(value)
        }

    /**
     * When true, every paid theme counts as unlocked, whatever its own purchase state.
     */
    var subscriptionPurchased: Boolean = false
    var selectedTheme: ThemeUIModel? = null
    var listener: OnThemeClickedListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_selectable_icon, parent, false)
        return ThemeItemViewHolder(itemView)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ThemeItemViewHolder, position: Int) {
        holder.bind()
    }

    inner class ThemeItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {

            // Reads the item through the holder's adapterPosition, because bind receives no
            // position argument.
            val theme = data[adapterPosition]

            LipsiImageLoader.loadImage(
                null,
                theme.roundIconUrl,
                itemView.findViewById<CircleImageView>(R.id.itemImageView),
                false,
                R.drawable.lipsi_default
            )

            val productPurchased = BillingManager.isProductPurchased(theme.getProductId() ?: "")

            // Locked themes show no selection marker
            if (theme.iap && !productPurchased && !subscriptionPurchased) {
                itemView.findViewById<View>(R.id.selectedIcon).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.selectedIcon).visibility = View.VISIBLE
                // Selection is matched by id, so a different instance with the same id still shows
                // as selected.
                if (theme.id == selectedTheme?.id) {
                    itemView.findViewById<View>(R.id.selectedIcon)
                        .setBackgroundResource(R.drawable.bg_theme_selected)
                } else {
                    itemView.findViewById<View>(R.id.selectedIcon)
                        .setBackgroundResource(R.drawable.bg_theme_not_selected)
                }
            }

            // This is set on every bind, including for locked themes, so taps on paid themes also
            // reach the listener. While no listener is set, taps do nothing.
            itemView.setOnClickListener {
                listener?.onThemeClicked(theme)
            }
        }
    }

    interface OnThemeClickedListener {
        fun onThemeClicked(themeUIModel: ThemeUIModel)
    }
}
