/*
 * Runs a paged onboarding flow whose pages are picked from the signed-in user's state when the
 * activity object is built. If no page is needed, the user goes straight to the home screen;
 * otherwise a ViewPager shows one fragment per page. Fragments report progress through the
 * listener callbacks, which restyle the shared next button. The button moves forward one page or
 * finishes, and back moves the pager back one page.
 */
package com.melvatec.lipsi.activity

import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.fragments.LipsiThemeSelectorFragment
import com.melvatec.lipsi.fragments.onboarding.BaseUserOnboardingFragment
import com.melvatec.lipsi.fragments.onboarding.LipsiGoldOnboardingFragment
import com.melvatec.lipsi.fragments.onboarding.PhotoOnboardingFragment
import com.melvatec.lipsi.fragments.onboarding.ProfileOnboardingFragment
import com.melvatec.lipsi.fragments.onboarding.WebcodeOnboardingFragment
import com.melvatec.lipsi.helper.DebouncedOnClickListener
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.repository.LipsiConversationsRepository
import kotlinx.android.synthetic.main.activity_user_onboarding.*
import java.util.ArrayList

class UserOnboardingActivity : LipsiBaseActivity(), BaseUserOnboardingFragment.UserOnboardingListener {
    companion object {
        /**
         * When true, forceShow makes getPages add both the Webcode and Photo pages whatever the
         * user's state.
         */
        private const val DEBUG_FORCE_SHOW = false

        // Webcode page while the user has no conversations, photo page while no profile picture is set
        fun getPages(): ArrayList<UserOnboardingPage> {
            val pagesToShow = ArrayList<UserOnboardingPage>()

            // With no signed-in user the list stays empty, which makes createContent send the user
            // straight to the home screen.
            LipsiUser.getSignedUser()?.let { user ->
                pagesToShow.clear()

                // Pages are appended in a fixed order, so Webcode, when present, is at index 0
                // ahead of Photo; getPages adds no other page type.
                if (forceShow() || LipsiConversationsRepository.getConversationsCount(user.id
                        ?: "") == 0L) {
                    pagesToShow.add(UserOnboardingPage.Webcode)
                }
                if (forceShow() || user.profilePicUrl.isNullOrEmpty()) {
                    pagesToShow.add(UserOnboardingPage.Photo)
                }
            }

            return pagesToShow
        }

        private fun forceShow(): Boolean {
            return DEBUG_FORCE_SHOW
        }
    }

    enum class UserOnboardingPage {
        Webcode,
        Photo,
        Profile,
        LipsiGold,
        ThemesSelector
    }

    /**
     * Computed once as the activity object is constructed, before createContent runs; the adapter
     * and the navigation methods all read this same list.
     */
    private var pagesToShow = getPages()

    override fun createContent() {
        setContentView(R.layout.activity_user_onboarding)

        // An empty list means there is nothing to onboard, so the pager is never set up and the
        // home screen is started instead.
        if (pagesToShow.size > 0) {
            populateViews()
        }
        else {
            IntentHelper.startHomeActivity(this)
        }
    }

    /**
     * onCompleted and onDone give the button a bold white label, while onReset restores the normal
     * black skip label.
     */
    override fun onCompleted() {
        nextButton.visibility = View.VISIBLE
        nextButton.setText(R.string.gold_onboarding_next)
        nextButton.setTypeface(null, Typeface.BOLD)
        nextButton.setTextColor(ContextCompat.getColor(this, R.color.lipsi_white))
    }

    /**
     * Also called on every page selection, so each newly shown page starts with the skip styling
     * and the keyboard hidden.
     */
    override fun onReset() {
        hideKeyboard()
        nextButton.visibility = View.VISIBLE
        nextButton.setText(R.string.gold_onboarding_skip)
        nextButton.setTypeface(null, Typeface.NORMAL)
        nextButton.setTextColor(ContextCompat.getColor(this,R.color.lipsi_black))
    }

    override fun onDone() {
        nextButton.visibility = View.VISIBLE
        nextButton.setText(R.string.gold_onboarding_done)
        nextButton.setTypeface(null, Typeface.BOLD)
        nextButton.setTextColor(ContextCompat.getColor(this, R.color.lipsi_white))
    }

    /**
     * Example with two pages: at index 0 the pager animates to index 1; at index 1 (size - 1) the
     * home screen is started.
     */
    override fun onNextClicked() {
        val currentItem = userOnboardingViewPager.currentItem
        if (currentItem < pagesToShow.size - 1) {
            userOnboardingViewPager.setCurrentItem(currentItem + 1, true)
        }
        else {
            IntentHelper.startHomeActivity(this)
        }
    }

    /**
     * Only on the first page does back fall through to the default behaviour; on any other page it
     * moves the pager one page left.
     */
    override fun onBackPressed() {
        val currentItem = userOnboardingViewPager.currentItem
        if (currentItem != 0) {
            userOnboardingViewPager.setCurrentItem(currentItem - 1, true)
        }
        else {
            super.onBackPressed()
        }
    }

    override fun onHideNextButton() {
        nextButton.visibility = View.GONE
    }

    private fun populateViews() {
        // Button clicks pass through DebouncedOnClickListener before they reach onNextClicked.
        nextButton.setOnClickListener(DebouncedOnClickListener { onNextClicked() })
        userOnboardingViewPager.apply {
            adapter = UserOnboardingAdapter(supportFragmentManager)
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageSelected(position: Int) {
                    onReset()
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
    }

    /**
     * getItem and getCount both read pagesToShow, so every position the pager asks for is a valid
     * index into that list.
     */
    private inner class UserOnboardingAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // Each call builds a new fragment through newInstance, and the when must cover every
            // UserOnboardingPage constant.
            return when (pagesToShow[position]) {
                UserOnboardingPage.Webcode -> WebcodeOnboardingFragment.newInstance()
                UserOnboardingPage.Photo -> PhotoOnboardingFragment.newInstance()
                UserOnboardingPage.Profile -> ProfileOnboardingFragment.newInstance()
                UserOnboardingPage.LipsiGold -> LipsiGoldOnboardingFragment.newInstance()
                UserOnboardingPage.ThemesSelector -> LipsiThemeSelectorFragment.newInstance()
            }
        }

        override fun getCount(): Int {
            return pagesToShow.size
        }
    }
}
