/*
 * Shows round theme icons in the infinite selector. A marker shows which theme is selected, and it
 * is hidden for in-app purchase themes the user does not own. Binding reads purchase state from
 * BillingManager and the subscriptionPurchased flag, and compares each theme with selectedTheme by
 * id. Nothing watches these fields, so a change to them shows only on rows that are bound again.
 * The activity passed to the constructor goes to the image loader and may be null.
 */
package com.melvatec.lipsi.views.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melvatec.lipsi.R
import com.melvatec.lipsi.billing.BillingManager
import com.melvatec.lipsi.helper.DebouncedOnClickListener
import com.melvatec.lipsi.helper.network.LipsiImageLoader
import com.melvatec.lipsi.model.ui.theme.ThemeUIModel
import de.hdodenhof.circleimageview.CircleImageView

class InfiniteThemeSelectorAdapter(var activity: Activity? = null): InfiniteBaseSelectorAdapter<ThemeUIModel>() {

    var listener: OnThemeClickedListener? = null

    var selectedTheme: ThemeUIModel? = null

    var subscriptionPurchased: Boolean = false

    interface OnThemeClickedListener {
        fun onThemeClicked(themeUIModel: ThemeUIModel, view: View)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_selectable_icon, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder).bind()
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            val data = uiData[adapterPosition]

            LipsiImageLoader.loadImage(link = data.roundIconUrl,
                imageView = itemView.findViewById<CircleImageView>(R.id.itemImageView),
                fullSize = true,
                placeholder = R.drawable.lipsi_default,
                activity = activity)

            // Hides the marker only when the theme is an in-app purchase, its product is not
            // bought, and there is no subscription. For example, with iap true, the product not
            // bought and subscriptionPurchased true, the marker stays visible. A null product id
            // is checked as an empty string.
            if (data.iap && !BillingManager.isProductPurchased(data.getProductId() ?: "") && !subscriptionPurchased) {
                itemView.findViewById<View>(R.id.selectedIcon).visibility = View.GONE
            } else {
                // Load the optional "selectedIcon" if needed
                itemView.findViewById<View>(R.id.selectedIcon).visibility = View.VISIBLE

                // When selectedTheme is null, the ?. call gives null, so no theme is matched
                // unless its id is null too.
                if (data.id == selectedTheme?.id) {
                    itemView.findViewById<View>(R.id.selectedIcon).setBackgroundResource(R.drawable.bg_theme_selected)
                } else {
                    itemView.findViewById<View>(R.id.selectedIcon).setBackgroundResource(R.drawable.bg_theme_not_selected)
                }

            }
            // Clicks reach the listener even for locked themes whose marker is hidden.
            itemView.setOnClickListener(DebouncedOnClickListener {
                listener?.onThemeClicked(data, itemView)
            })
        }
    }

}
