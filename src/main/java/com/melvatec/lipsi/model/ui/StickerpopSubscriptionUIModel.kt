package com.melvatec.lipsi.model.ui

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvatec.lipsi.helper.manager.RemoteConfigManager

import java.io.Serializable

data class StickerpopSubscriptionUIModel(
    val id: String,
    val topLabel: String,
    val title: String,
    val subtitle: String
): Serializable {
    /**
     * Re-parses the JSON on every access.
     */
    val productId: String?
        get() = getSubscriptionId(id)

    companion object {
        // Read once when the companion is first used, so later remote-config changes are not seen.
        private val iapIdsJson: String = RemoteConfigManager.InAppPurchases().subsProductIds

        // Looks up the product id for the given key in the remote-config JSON map
        fun getSubscriptionId(key: String): String? {
            return Gson().fromJson(iapIdsJson, JsonObject::class.java)?.get(key)?.asString
        }
    }
}
