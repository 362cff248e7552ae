/*
 * Holds one theme's display data and resolves its in-app product id from a remote-config JSON map
 * keyed by theme id.
 */
package com.melvatec.lipsi.model.ui.theme

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvatec.lipsi.helper.manager.RemoteConfigManager
import java.io.Serializable

data class ThemeUIModel(
    val id: String,
    val name: String,
    val iap: Boolean,
    val iapCode: String?,
    val shareBackgroundUrl: String,
    val profilePhotoOverlayUrl: String,
    val shareBackgroundColor: Int,
    val textColor: Int,
    val roundIconUrl: String,
    val playStoreImageUrl: String?,
    val appStoreImageUrl: String?,
) : Serializable {

    /**
     * Parses the cached JSON on every call and reads the entry under id; a null parse result or a
     * missing key yields null.
     */
    fun getProductId(): String? {
        val iapIdsObject = Gson().fromJson(iapIdsJson, JsonObject::class.java)
        val iapId = iapIdsObject?.get(id)
        return iapId?.asString
    }

    companion object {
        /**
         * Read once, when the companion is first initialized, so later remote-config changes are
         * not seen here.
         */
        private val iapIdsJson: String = RemoteConfigManager.InAppPurchases().getInAppProductIds()
    }
}
