/*
 * Hosts two shared-post list fragments in one container and lets the user switch between them by
 * tapping the toolbar title. Once signed in, populateViews wires the title to a feed picker and
 * initFragments adds both fragments, showing the public list and hiding the user's own. The
 * picker's callback runs changeFeedType, which updates feedType, the title text and which fragment
 * is shown. The fragmentsInitialized flag gates onResume, so the visible fragment only tracks
 * analytics after the fragments have been set up.
 */
package com.melvatec.lipsi.activity

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.fragments.dialog.SelectFeedDialog
import com.melvatec.lipsi.fragments.shared.LipsiMySharedPostsListFragment
import com.melvatec.lipsi.fragments.shared.LipsiPublicSharedPostsListFragment
import com.melvatec.lipsi.helper.DebouncedOnClickListener
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.model.FeedType
import com.melvatec.lipsi.views.NetworkStateView

class SharedContentActivity : LipsiBaseActivity() {
    /**
     * Passed to the picker as its starting choice; it starts as TopPosts to match the public list
     * that initFragments shows first.
     */
    private var feedType: FeedType = FeedType.TopPosts
    /**
     * Set only by initFragments; until then onResume skips fragment analytics.
     */
    private var fragmentsInitialized: Boolean = false

    /**
     * Returns the fragment registered under its canonical class name, or a new unattached instance
     * when there is none; the same tag is used when adding it, so calls made after the add resolve
     * to that one instance.
     */
    private fun getPublicSharedContentFragment(): LipsiPublicSharedPostsListFragment {
        return (supportFragmentManager.findFragmentByTag(LipsiPublicSharedPostsListFragment::class.java.canonicalName)
                ?: LipsiPublicSharedPostsListFragment()) as LipsiPublicSharedPostsListFragment
    }

    private fun getMySharedContentFragment(): LipsiMySharedPostsListFragment {
        return (supportFragmentManager.findFragmentByTag(LipsiMySharedPostsListFragment::class.java.canonicalName)
                ?: LipsiMySharedPostsListFragment()) as LipsiMySharedPostsListFragment
    }

    override fun getNetworkStateView(): NetworkStateView? = findViewById(R.id.networkStateView)

    /**
     * The toolbar is set up in every case, but the fragments are built here only when a session
     * already exists; otherwise onSignedIn builds them later.
     */
    override fun createContent() {
        setContentView(R.layout.activity_top_posts)
        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        val headerTextView = findViewById<TextView>(R.id.toolbarTitle)
        setupToolbar(toolBar, headerTextView, getString(R.string.lipsi_top_posts_title))
        if (LipsiSignInManager.isSignedIn()) {
            populateViews()
        }
    }

    override fun onSignedOut() {
        finish()
    }

    /**
     * With signedInOnline false, nothing is populated here.
     */
    override fun onSignedIn(signedInOnline: Boolean) {
        if (signedInOnline) {
            populateViews()
        }
    }

    private fun populateViews() {
        val headerTextView = findViewById<TextView>(R.id.toolbarTitle)
        headerTextView.setOnClickListener(DebouncedOnClickListener {
            showSelectFeedDialog()
        })
        initFragments()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears the base class flag; on this screen, tracking comes from the visible fragment in
        // onResume instead.
        super.trackAnalytics = false
    }

    override fun onResume() {
        super.onResume()
        if(fragmentsInitialized) {
            when {
                // only the visible fragment tracks analytics
                !getPublicSharedContentFragment().isHidden -> getPublicSharedContentFragment().trackAnalytics(true, getPublicSharedContentFragment())
                !getMySharedContentFragment().isHidden -> getMySharedContentFragment().trackAnalytics(true, getMySharedContentFragment())
            }
        }
        onResumed()
    }

    /**
     * Each fragment is added only if it is not already attached, so a repeated call adds no
     * duplicates; every call ends with the public list shown and the user's list hidden.
     */
    private fun initFragments() {
        val topPostsListViewFragment = getPublicSharedContentFragment()
        val yourPostsListViewFragment = getMySharedContentFragment()

        val transaction = supportFragmentManager.beginTransaction()
        if (!topPostsListViewFragment.isAdded) {
            transaction.add(R.id.containerLayout, topPostsListViewFragment, LipsiPublicSharedPostsListFragment::class.java.canonicalName)
        }
        if (!yourPostsListViewFragment.isAdded) {
            transaction.add(R.id.containerLayout, yourPostsListViewFragment, LipsiMySharedPostsListFragment::class.java.canonicalName)
        }
        // commitAllowingStateLoss lets the commit run even after the state has been saved, but the
        // change may be lost if the activity is then recreated.
        transaction
                .show(topPostsListViewFragment)
                .hide(yourPostsListViewFragment)
                .commitAllowingStateLoss()
        fragmentsInitialized = true
    }

    private fun showPublicSharedContent() {
        supportFragmentManager.beginTransaction()
                .show(getPublicSharedContentFragment())
                .hide(getMySharedContentFragment())
                .commitAllowingStateLoss()
    }

    private fun showMySharedContent() {
        supportFragmentManager.beginTransaction()
                .show(getMySharedContentFragment())
                .hide(getPublicSharedContentFragment())
                .commitAllowingStateLoss()
    }

    private fun showSelectFeedDialog() {
        // The tag check stops a second tap from stacking another picker while one is already
        // showing.
        if (supportFragmentManager.findFragmentByTag(SelectFeedDialog::class.java.name) == null) {
            val selectFeedDialog = SelectFeedDialog()
            selectFeedDialog.initialState = feedType
            selectFeedDialog.onFeedTypeSelectedListener = {
                changeFeedType(it)
            }
            supportFragmentManager.beginTransaction().add(selectFeedDialog, SelectFeedDialog::class.java.name).commitAllowingStateLoss()
        }
    }

    /**
     * Example: picking MyPosts sets the title to lipsi_your_posts_title and runs
     * showMySharedContent, which shows the user's list and hides the public one; picking TopPosts
     * reverses both.
     */
    private fun changeFeedType(feedType: FeedType) {
        this.feedType = feedType
        val headerTextView = findViewById<TextView>(R.id.toolbarTitle)
        headerTextView.text = getString(
                when (this.feedType) {
                    FeedType.TopPosts -> R.string.lipsi_top_posts_title
                    FeedType.MyPosts -> R.string.lipsi_your_posts_title
                }
        )
        when (this.feedType) {
            FeedType.TopPosts -> showPublicSharedContent()
            FeedType.MyPosts -> showMySharedContent()
        }
    }

    override fun onContactsPermissionGranted() {
        FirebaseProxy.customEvent(FirebaseProxy.EventTypes.ContactsFindFriendsOpenedFromTopPosts)
        IntentHelper.startAddPhoneNumberActivity(this@SharedContentActivity)
    }

}
