/*
 * A theme-selection page in the user onboarding flow. It combines BaseUserOnboardingFragment with
 * SelectableThemeListAddon, supplies the addon's handler, fragment manager, content view and
 * activity through getters, and forwards lifecycle calls to both supertypes. Once the activity
 * exists, it wires the adapter, the list, the views and the subscriptions in that order. Theme
 * changes come in through onThemeApplied, which repaints the background, the overlay and the text
 * colours. The isStarted and isVisibleToUser flags link the fragment's lifecycle to its visibility
 * hint, so the welcome dialog is considered only when both are true.
 */
package com.melvatec.lipsi.fragments

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer

import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.addons.SelectableThemeListAddon
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.fragments.onboarding.BaseUserOnboardingFragment
import com.melvatec.lipsi.helper.DebouncedOnClickListener
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.network.LipsiImageLoader
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.model.ui.theme.ThemeUIModel
import com.melvatec.lipsi.views.adapters.InfiniteBaseSelectorAdapter
import com.melvatec.lipsi.views.adapters.InfiniteThemeSelectorAdapter

import de.hdodenhof.circleimageview.CircleImageView

class LipsiThemeSelectorFragment :
    BaseUserOnboardingFragment(),
    SelectableThemeListAddon {

    /**
     * Gets its activity in onActivityCreated, before the list is initialised with it.
     */
    override val themeSelectorAdapter = InfiniteThemeSelectorAdapter()

    /**
     * Set in onStart; setUserVisibleHint reads it to decide whether the welcome dialog can be
     * shown yet.
     */
    private var isStarted = false
    /**
     * Holds the last visibility hint, so onStart can pass it on when the hint arrived before the
     * fragment started.
     */
    private var isVisibleToUser = false

    companion object {

        fun newInstance() = LipsiThemeSelectorFragment()

    }

    /**
     * Reuses the base fragment's handler for the addon.
     */
    override val handler: Handler get() = baseHandler

    override val fragManager: FragmentManager? get() = fragmentManager

    /**
     * Resolved on every access from the window's content frame; it is null while the fragment is
     * detached.
     */
    override val contentView: ViewGroup? get() = activity?.window?.decorView?.findViewById(android.R.id.content)

    /**
     * This getter returns null when there is no activity, while baseActivity below uses a non-null
     * cast and throws if the fragment is detached or hosted by another activity type.
     */
    override val fragmentBaseActivity: LipsiBaseActivity? get() = activity as LipsiBaseActivity?

    override val baseActivity: LipsiBaseActivity get() = activity as LipsiBaseActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_theme_selector, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter needs the activity before initRecyclerView uses it.
        themeSelectorAdapter.activity = activity
        // initRecyclerView takes InfiniteBaseSelectorAdapter<Any>, so the adapter's item type is
        // erased with an unchecked cast.
        @Suppress("UNCHECKED_CAST")
        initRecyclerView(themeSelectorAdapter as InfiniteBaseSelectorAdapter<Any>)
        // The views are populated before the subscriptions start, so their observers write into
        // views that are already set up; requireView works here because onCreateView has returned
        // the layout.
        populateViews()
        setupSubscriptions()
    }

    override fun onResume() {
        // Both supertypes declare onResume, so Kotlin requires explicit super<...> calls; the base
        // fragment runs first, then the addon.
        super<BaseUserOnboardingFragment>.onResume()
        super<SelectableThemeListAddon>.onResume()
    }

    override fun onStart() {
        super<BaseUserOnboardingFragment>.onStart()
        // The flag is set before the addon's onStart, which receives the visibility recorded so
        // far.
        isStarted = true
        super<SelectableThemeListAddon>.onStart(isVisibleToUser)
    }

    override fun onThemeApplied(selectedTheme: ThemeUIModel, onChanged: Boolean) {
        setupThemeBg(selectedTheme)
    }

    /**
     * Can be called before onStart; in that case the dialog is skipped here and the stored flag is
     * passed along in onStart instead.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        this.isVisibleToUser = isVisibleToUser

        if (isVisibleToUser) {
            if (isStarted) {
                showWelcomeThemeSelectorDialogIfNeeded()
            }

            // The status bar takes its colour from the theme selected in the addon's shared state,
            // if there is one.
            SelectableThemeListAddon.selectedTheme?.let { updateStatusBarColor(it.shareBackgroundColor) }
            // onDone runs 50 ms later on a new Handler bound to the calling thread's looper.
            Handler().postDelayed({ this.onDone() }, 50)
        }
    }

    override fun setupSubscriptions() {
        super.setupSubscriptions()
        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed; a null or
        // empty question hides the balloon, and any other value shows it with that text.
        SelectableThemeListAddon.profileViewModel?.linkQuestion?.observe(viewLifecycleOwner, Observer<String?> { linkQuestion ->
            if (linkQuestion.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.balloonQuestionTextView).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.balloonQuestionTextView).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.balloonQuestionTextView).text = linkQuestion
            }
        })
    }

    override fun populateViews() {
        super.populateViews()

        // Debounced against repeated taps; when offline, an error dialog opens instead of the web
        // link activity.
        requireView().findViewById<TextView>(R.id.viewButton).setOnClickListener(DebouncedOnClickListener {
            if (NetworkStateReceiver.isConnectedToInternet()) {
                IntentHelper.startLipsiWeblinkActivity(it.context, true)
            } else {
                showOfflineErrorDialog()
            }
        })

        requireView().findViewById<TextView>(R.id.userlinkTextView).text = LipsiUser.getUserLink()
        requireView().findViewById<TextView>(R.id.usernameTextView).text = LipsiUser.signedUser?.name

        val activity = activity
        // Image loading is skipped when the activity is missing, finishing or destroyed.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            LipsiImageLoader.loadImage(
                activity,
                LipsiUser.signedUser?.profilePicUrl,
                requireView().findViewById<CircleImageView>(R.id.profileImageView),
                fullSize = false,
                placeholder = R.drawable.placeholder_avatar
            )
        }
    }

    private fun setupThemeBg(selectedTheme: ThemeUIModel) {
        val context = getContext()
        // When the context is not a live Activity, nothing is changed, not even the text colours.
        if (context != null && context is Activity && !context.isDestroyed && !context.isFinishing) {
            // An empty URL clears the view, so an earlier theme's background does not stay behind.
            if (selectedTheme.shareBackgroundUrl.isNotEmpty()) {
                LipsiImageLoader.loadImage(
                    context,
                    selectedTheme.shareBackgroundUrl,
                    requireView().findViewById<ImageView>(R.id.themeShareBgImageView),
                    fullSize = true
                )
            } else {
                requireView().findViewById<ImageView>(R.id.themeShareBgImageView).setImageBitmap(null)
            }

            // The overlay follows the same rule: load when a URL is present, otherwise clear.
            if (selectedTheme.profilePhotoOverlayUrl.isNotEmpty()) {
                LipsiImageLoader.loadImage(
                    context,
                    selectedTheme.profilePhotoOverlayUrl,
                    requireView().findViewById<ImageView>(R.id.photoOverlayImageView),
                    fullSize = true
                )
            } else {
                requireView().findViewById<ImageView>(R.id.photoOverlayImageView).setImageBitmap(null)
            }

            // The text colours are applied whether or not any image loaded.
            requireView().findViewById<TextView>(R.id.usernameTextView).setTextColor(selectedTheme.textColor)
            requireView().findViewById<TextView>(R.id.userlinkTextView).setTextColor(selectedTheme.textColor)
        }
    }
}
