/*
 * Shows a four-page introduction in a ViewPager with a circle indicator, and one button that moves
 * forward a page at a time. On the last page the button marks onboarding as done on LipsiUser. It
 * then opens the gold onboarding screen when UserOnboardingActivity reports any pages, and the
 * home screen otherwise. A page-change listener keeps the button label in step with the selected
 * page.
 */
package com.melvatec.lipsi.activity

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.model.ui.OnboardingModel
import com.melvatec.lipsi.views.adapters.OnboardingPagerAdapter
import kotlinx.android.synthetic.main.activity_lipsi_on_boarding.*

class OnboardingActivity : LipsiBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_lipsi_on_boarding)

        // The order of this list is the page order, and its size decides which page counts as last
        // in both listeners below.
        val items = arrayListOf(
            OnboardingModel(getString(R.string.lipsi_onboarding_page_1_title), (getString(R.string.lipsi_onboarding_page_1_details)), R.drawable.lipsi_ob_visual01),
            OnboardingModel(getString(R.string.lipsi_onboarding_page_2_title), (getString(R.string.lipsi_onboarding_page_2_details)), R.drawable.lipsi_ob_visual02),
            OnboardingModel(getString(R.string.lipsi_onboarding_page_3_title), (getString(R.string.lipsi_onboarding_page_3_details)), R.drawable.lipsi_ob_visual03),
            OnboardingModel(getString(R.string.lipsi_onboarding_page_4_title), (getString(R.string.lipsi_onboarding_page_4_details)), R.drawable.lipsi_ob_visual04))

        onboardingViewPager.adapter = OnboardingPagerAdapter(supportFragmentManager, items)
        // The indicator is attached after the adapter is set, so it can read the page count from
        // the pager.
        circleIndicator.setViewPager(onboardingViewPager)

        nextButton.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // With four items the last index is 3: on pages 0 to 2 a tap advances one
                    // page, and on page 3 it finishes onboarding.
                    if (onboardingViewPager.currentItem < items.size - 1) {
                        onboardingViewPager.currentItem = onboardingViewPager.currentItem + 1
                    } else {
                        // The flag is set before either branch runs, so it holds whichever screen
                        // is opened next.
                        LipsiUser.onBoardingDone = true
                        if (UserOnboardingActivity.getPages().size > 0) {
                            IntentHelper.startGoldOnboardingActivity(this@OnboardingActivity)
                        } else {
                            IntentHelper.startHomeActivity(this@OnboardingActivity)
                        }
                    }
                }
            })

        onboardingViewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }


            // Setting currentItem from the button also triggers this callback, so the label
            // follows both swipes and taps.
            override fun onPageSelected(p0: Int) {

                // Index 3 of four items shows the get-started text, and every earlier page shows
                // the next text.
                if (p0 == items.size - 1) {
                    nextButton.text = getString(R.string.lipsi_onboarding_get_started)
                } else {
                    nextButton.text = getString(R.string.lipsi_onboarding_next)
                }
            }
        })
    }
}
