/*
 * Singleton holding no-argument profile screen analytics hooks that take no action.
 */
package com.melvatec.lipsi.analytics.pages

object ProfileAnalyticsPage {
    fun onLinkCopied() {
    }

    fun onGhostMode() {
    }

    fun onEnterCode() {
    }

    fun onInvalidCode() {
    }

    fun onFriendsOnLipsi() {
    }
}
