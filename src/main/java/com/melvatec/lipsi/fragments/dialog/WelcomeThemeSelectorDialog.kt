/*
 * Shows a welcome dialog with a horizontal list of themes that the user cannot scroll by touch,
 * styled gold or plain according to a boolean argument. When the view is created, the views are
 * styled and the adapter is attached first; only then does the dialog subscribe to the onboarding
 * view model's themes. Each themes emission replaces the adapter's data and plays a short scroll
 * hint that moves the list forward and back.
 */
package com.melvatec.lipsi.fragments.dialog

import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.arch.viewmodel.onboarding.UserOnboardingViewModel
import com.melvatec.lipsi.views.adapters.themes.ThemeSelectorAdapter

import kotlinx.android.synthetic.main.dialog_welcome_theme_selector.*

class WelcomeThemeSelectorDialog : BaseDialogFragment() {

    companion object {

        const val ANIMATION_DELAY: Long = 500
        const val ANIMATION_DURATION_VALUE: Long = 200
        const val ANIMATION_TRANSITION_VALUE: Int = 200
        const val GOLD_DIALOG_EXTRA: String = "GOLD_DIALOG_EXTRA"

        /**
         * The flag goes into the fragment arguments rather than a field, so it is still there when
         * the system recreates the fragment.
         */
        fun get(isGoldDialog: Boolean): WelcomeThemeSelectorDialog {
            return WelcomeThemeSelectorDialog().apply {

                val args = Bundle()
                args.putBoolean(GOLD_DIALOG_EXTRA, isGoldDialog)
                arguments = args
            }
        }
    }

    val isGoldDialog: Boolean
        get() {
            // requireArguments throws when there are no arguments, so the null check comes first;
            // a missing key reads as false.
            return arguments != null && requireArguments().getBoolean(GOLD_DIALOG_EXTRA, false)
        }

    val themeSelectorAdapter: ThemeSelectorAdapter =
        ThemeSelectorAdapter()

    var userOnboardingViewModel: UserOnboardingViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateViews()
        setupSubscriptions()
    }

    private fun setupSubscriptions() {
        // The view model is scoped to this fragment, so it lives only as long as this dialog.
        userOnboardingViewModel = ViewModelProviders.of(this).get(UserOnboardingViewModel::class.java)

        // The hint animation runs on every emission, so each new themes list queues another
        // forward-and-back nudge.
        userOnboardingViewModel?.themesLiveData?.observe(this, Observer { themes ->
            themeSelectorAdapter.data = themes
            themeSelectorAdapter.notifyDataSetChanged()
            animateScroll()
        })
    }

    private fun populateViews() {
        // If the fragment is not attached, this returns before the list is set up or any views are
        // styled.
        val context = context ?: return
        themesRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        // Consume all touches so the user cannot scroll the list directly
        themesRecyclerView.setOnTouchListener { _, _ ->
            return@setOnTouchListener true
        }
        themesRecyclerView.adapter = themeSelectorAdapter
        themesRecyclerView.isNestedScrollingEnabled = false

        closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }

        if (isGoldDialog) {
            val yellow = ContextCompat.getColor(context, R.color.lipsi_onboarding_light_gold_yellow)
            val bg = ContextCompat.getColor(context, R.color.lipsi_onboarding_bg_dark_golden)
            // mutate() lets the tint change only this background and not other drawables that
            // share the same resource state.
            innerRootLayout.background.mutate().setColorFilter(yellow, PorterDuff.Mode.SRC_IN)
            titleTextView.setTextColor(bg)

            titleTextView.text = getString(R.string.dialog_welcome_theme_gold_selector_title)
            messageTextView.text = getString(R.string.dialog_welcome_theme_gold_selector_message)

        } else  {
            val white = ContextCompat.getColor(context, R.color.lipsi_white)
            val dark = ContextCompat.getColor(context, R.color.lipsi_black)
            innerRootLayout.background.mutate().setColorFilter(white, PorterDuff.Mode.SRC_IN)
            titleTextView.setTextColor(dark)

            titleTextView.text = getString(R.string.dialog_welcome_theme_selector_title)
            messageTextView.text = getString(R.string.dialog_welcome_theme_selector_message)
        }
    }

    // Nudges the list and the finger hint forward, then back, to show the list can be scrolled
    private fun animateScroll() {
        // With a 500 ms delay and a 200-pixel offset, both views move 200 px forward at about 500
        // ms and back by 200 px at about 1000 ms. The safe calls skip the moves if the views are
        // gone by then.
        val handler = Handler()
        handler.postDelayed({

            touchFingerView?.animate()?.translationX(-ANIMATION_TRANSITION_VALUE.toFloat())?.setDuration(
                ANIMATION_DURATION_VALUE)

            themesRecyclerView?.smoothScrollBy(ANIMATION_TRANSITION_VALUE, 0)

            handler.postDelayed({
                touchFingerView?.animate()?.translationX(0f)?.setDuration(ANIMATION_DURATION_VALUE)
                themesRecyclerView?.smoothScrollBy(-ANIMATION_TRANSITION_VALUE, 0)
            }, ANIMATION_DELAY)

        }, ANIMATION_DELAY)
    }

    // Gives the layout resource that this dialog's views come from.
    override fun getLayoutId(): Int {
        return R.layout.dialog_welcome_theme_selector
    }
}
