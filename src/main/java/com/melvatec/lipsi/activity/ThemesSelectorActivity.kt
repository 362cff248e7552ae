/*
 * Hosts the theme selector: after inflating its layout, it sets the toolbar title from a string
 * resource and places a new theme selector fragment in the themes container.
 */
package com.melvatec.lipsi.activity

import android.os.Bundle
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.fragments.LipsiThemeSelectorFragment
import com.melvatec.lipsi.views.NetworkStateView
import kotlinx.android.synthetic.main.activity_themes_selector.*

class ThemesSelectorActivity : LipsiBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_themes_selector)
        populateViews()
    }

    private fun populateViews() {
        setupToolbar(toolbar, toolbarTitle, getString(R.string.lipsi_themes_title))
        val fragment = LipsiThemeSelectorFragment.newInstance()
        // Replace removes any fragment already in the container, so running this again on
        // recreation leaves one fragment, not two.
        supportFragmentManager.beginTransaction().replace(R.id.themesSelectorLayout, fragment).commit()
    }

    // Returns the layout's network state view for the base class override.
    override fun getNetworkStateView(): NetworkStateView? =
        networkStateView
}
