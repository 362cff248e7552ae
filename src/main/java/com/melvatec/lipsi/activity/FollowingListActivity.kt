/*
 * Shows a signed-in user two lists in one container, with a two-sided toggle to switch between
 * them: the favorites list and the favorited-you list. Each fragment is looked up in the fragment
 * manager by its class's canonical name, or created new. Each is added to the container once and
 * then only shown or hidden, so switching does not recreate them. Views are set up when content is
 * created while signed in, or later when sign-in happens, and signing out closes the activity. On
 * resume, page analytics are sent by hand for whichever fragment is visible, but only after the
 * fragments were initialized.
 */
package com.melvatec.lipsi.activity

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.fragments.favorites.LipsiFavoriteListFragment
import com.melvatec.lipsi.fragments.favorites.LipsiFavoritedYouListFragment
import com.melvatec.lipsi.views.NetworkStateView
import com.melvatec.lipsi.views.widgets.LipsiToggleButton

class FollowingListActivity : LipsiBaseActivity() {

    /**
     * Set only after initFragments commits its transaction, so onResume does not track fragments
     * before they have been added.
     */
    private var fragmentsInitialized = false

    private val favoriteListFragment: LipsiFavoriteListFragment
        get() {
            // Returns the fragment registered under its tag, or a new unattached instance when
            // none is found, so two calls before the add has run can give two different objects.
            var favoritesListFragment: Fragment? = supportFragmentManager.findFragmentByTag(LipsiFavoriteListFragment::class.java.canonicalName)

            if (favoritesListFragment == null) {
                favoritesListFragment = LipsiFavoriteListFragment()
            }
            return favoritesListFragment as LipsiFavoriteListFragment
        }

    private val favoritedYouListFragment: LipsiFavoritedYouListFragment
        get() {
            var favoritedYouListFragment: Fragment? = supportFragmentManager.findFragmentByTag(LipsiFavoritedYouListFragment::class.java.canonicalName)

            if (favoritedYouListFragment == null) {
                favoritedYouListFragment = LipsiFavoritedYouListFragment()
            }
            return favoritedYouListFragment as LipsiFavoritedYouListFragment
        }

    override fun createContent() {
        setContentView(R.layout.activity_lipsi_followings)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val toolbarTitle = findViewById<TextView>(R.id.toolbarTitle)

        setupToolbar(toolbar, toolbarTitle, getString(R.string.lipsi_followings_title))

        if (LipsiSignInManager.isSignedIn()) {
            populateViews()
        }
    }

    override fun onResume() {
        // Base tracking is turned off before super.onResume so that this activity can report the
        // visible fragment instead of the page.
        super.trackAnalytics = false // disable automatic page analytics tracking. See comment below

        super.onResume()

        if (fragmentsInitialized) {
            if (!favoriteListFragment.isHidden) {
                // manually trigger the page analytics tracking for the visible fragment
                favoriteListFragment.trackAnalytics(true, favoriteListFragment)
            } else if (!favoritedYouListFragment.isHidden) {
                // manually trigger the page analytics tracking for the visible fragment
                favoritedYouListFragment.trackAnalytics(true, favoritedYouListFragment)
            }
        }

        // well let the base activity do whatever it has to do on resume
        onResumed()
    }

    override fun onSignedOut() {
        finish()
    }

    /**
     * This can run again on a later sign-in; initFragments skips fragments already added, and the
     * toggle listener is just replaced.
     */
    override fun onSignedIn(online: Boolean) {
        populateViews()
    }

    private fun populateViews() {
        initFragments()

        val toggleButton = findViewById<LipsiToggleButton>(R.id.toggleButton)

        toggleButton.onClickListener = (object : LipsiToggleButton.OnClickListener {
            override fun onLeftClicked() {
                showFavorites()
            }

            override fun onRightClicked() {
                showFavoritedYou()
            }
        })
    }

    private fun initFragments() {
        // Each getter is read once so that the same instance is added, shown and hidden within
        // this one transaction.
        val favoriteListFragment = this@FollowingListActivity.favoriteListFragment
        val favoritedYouListFragment = this@FollowingListActivity.favoritedYouListFragment
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()

        // The isAdded guard keeps a second copy from being added under the same tag when views are
        // populated again.
        if (!favoriteListFragment.isAdded) {
            transaction.add(R.id.containerLayout, favoriteListFragment, LipsiFavoriteListFragment::class.java.canonicalName)
        }
        if (!favoritedYouListFragment.isAdded) {
            transaction.add(R.id.containerLayout, favoritedYouListFragment, LipsiFavoritedYouListFragment::class.java.canonicalName)
        }

        // show the favorites list fragment
        transaction.show(favoriteListFragment)
        transaction.hide(favoritedYouListFragment)

        // Committing with state loss allowed lets the change go through even if the activity's
        // state was already saved.
        transaction.commitAllowingStateLoss()

        fragmentsInitialized = true
    }

    /**
     * Left side of the toggle, which repeats the default chosen in initFragments: favorites shown,
     * favorited-you hidden.
     */
    private fun showFavorites() {
        val transaction = supportFragmentManager.beginTransaction()

        // show the favorites list fragment
        transaction.show(favoriteListFragment)
        transaction.hide(favoritedYouListFragment)

        transaction.commitAllowingStateLoss()
    }

    private fun showFavoritedYou() {
        val transaction = supportFragmentManager.beginTransaction()

        // show the favorited-you list fragment
        transaction.show(favoritedYouListFragment)
        transaction.hide(favoriteListFragment)

        transaction.commitAllowingStateLoss()
    }

    /**
     * Gives the base activity the network-state view from this layout, or null if the layout has
     * none.
     */
    override fun getNetworkStateView(): NetworkStateView? {
        return findViewById(R.id.networkStateView)
    }
}
