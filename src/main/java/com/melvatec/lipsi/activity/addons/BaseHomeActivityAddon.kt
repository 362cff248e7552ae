/*
 * Gives home-screen addons the host activity and lookups for views inside its content view. The
 * view getters call findViewById on every access instead of caching, so they always reflect the
 * current layout. populateAddonView is the hook for filling the shared addon area: returning false
 * means nothing was shown, and an implementer overrides it to fill the views and return true.
 */
package com.melvatec.lipsi.activity.addons

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.melvatec.lipsi.R

interface BaseHomeActivityAddon {
    val activity: AppCompatActivity
    val contentView: ViewGroup
    fun getIntent(): Intent
    fun getSupportFragmentManager(): FragmentManager

    /**
     * Declared here so addons such as CommunityReviewActivityAddon can add resume behaviour.
     */
    fun onResume()

    val searchLayout: FrameLayout get() = contentView.findViewById(R.id.searchContainer)

    val bannerSelectConversation: RelativeLayout get() = contentView.findViewById(R.id.selectConversationLayout)

    val bannerCancelButton: ImageView get() = contentView.findViewById(R.id.selectConversationBannerCancelButton)

    fun getAddonView(): View = contentView.findViewById(R.id.addonView)

    fun getAddonTitleTextView(): TextView = contentView.findViewById(R.id.addonTitleTextView)

    fun getAddonDefaultImage(): View = contentView.findViewById(R.id.addonDefaultImage)

    fun getAddonButton(): TextView = contentView.findViewById(R.id.addonButton)

    // Returns true if it is loaded successfully.
    fun populateAddonView(): Boolean {
        // Default shows nothing, so a home screen without an overriding addon leaves the addon
        // area unused.
        return false
    }
}
