/*
 * Holds one subscription choice for display, optionally with its billing SkuDetails. When built
 * from SkuDetails, it copies the sku, title, price and description, leaves the second title line
 * empty and sets time to a localized month label.
 */
package com.melvatec.lipsi.model.ui.stickerpop

import com.android.billingclient.api.SkuDetails
import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.R
import java.io.Serializable

data class SubscriptionOptionUIModel(
    val id: String,
    val titleFirstLine: String = "",
    val titleSecondLine: String = "",
    val time: String = "",
    val price: String = "",
    val subtitle: String = "",
    val skuDetails: SkuDetails? = null
) : Serializable {

    constructor(skuDetails: SkuDetails) : this(
        skuDetails.sku,
        skuDetails.title,
        "",
        LipsiApplication.instance.getString(R.string.lipsi_stickerpop_purchase_button_month),
        skuDetails.price,
        skuDetails.description,
        skuDetails
    )
}
