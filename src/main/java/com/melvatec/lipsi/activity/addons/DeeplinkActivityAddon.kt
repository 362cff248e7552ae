/*
 * Turns a view-intent deeplink into one of two callbacks, opening a web code or a theme. Each path
 * reader accepts the intent only when its action is ACTION_VIEW and the URI scheme and host match
 * the string resources. It then takes the last path segment and blanks the action and data, so the
 * link is handled once. A web code, from the URI or from the EXTRA_WEB_CODE extra, takes
 * precedence over a theme id.
 */
package com.melvatec.lipsi.activity.addons

import android.content.Intent
import com.melvatec.lipsi.R

interface DeeplinkActivityAddon : BaseHomeActivityAddon {

    fun onOpenWebCode(webCode: String)

    fun onOpenTheme(themeId: String)

    /**
     * Returns true only when a callback fired; null and empty values both count as absent.
     */
    override fun populateAddonView(): Boolean {
        var isOpened = false

        // Both lookups run so that any matching deeplink is consumed from the intent
        val webCode = getWebCodeFromPath()
        val themeId = getThemeIdFromPath()

        if (webCode != null && webCode.isNotEmpty()) {
            isOpened = true
            onOpenWebCode(webCode)
        } else if (themeId != null && themeId.isNotEmpty()) {
            isOpened = true
            onOpenTheme(themeId)
        }

        return isOpened
    }

    fun getWebCodeFromPath(): String? {
        var webCode: String? = null

        getIntent().apply {
            if (Intent.ACTION_VIEW == action) {
                val path = data?.path
                val scheme = data?.scheme
                val host = data?.host

                val deeplinkScheme = activity.getString(R.string.lipsi_deeplink_scheme)
                val deeplinkHost = activity.getString(R.string.lipsi_deeplink_claim_host)

                if (scheme == deeplinkScheme && host == deeplinkHost) {
                    // Splitting "/claim/abc" on "/" gives ["", "claim", "abc"], so the code is
                    // "abc"; a trailing slash yields an empty last segment.
                    webCode = path?.split(Regex("/"))?.last()
                    // Clearing the action also makes getThemeIdFromPath skip this intent, since it
                    // requires ACTION_VIEW.
                    action = ""
                    data = null
                }
            }
        }

        // Unlike the URI, the extra is read on every call and is not removed.
        val webCodeExtra = getIntent().extras?.getString("EXTRA_WEB_CODE")

        return when {
            webCode != null -> webCode
            webCodeExtra != null -> webCodeExtra
            else -> webCode
        }
    }

    private fun getThemeIdFromPath(): String? {
        var themeId: String? = null

        getIntent().apply {
            if (Intent.ACTION_VIEW == action) {
                val path = data?.path
                val scheme = data?.scheme
                val host = data?.host

                val deeplinkScheme = activity.getString(R.string.lipsi_deeplink_scheme)
                val deeplinkHost = activity.getString(R.string.lipsi_deeplink_theme_host)

                if (scheme == deeplinkScheme && host == deeplinkHost) {
                    themeId = path?.split(Regex("/"))?.last()
                    action = ""
                    data = null
                }
            }
        }

        return themeId
    }
}
