/*
 * Supplies onboarding pages to a pager by building one LipsiOnboardingFragment per model, so the
 * page count equals the model count.
 */
package com.melvatec.lipsi.views.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.melvatec.lipsi.fragments.LipsiOnboardingFragment
import com.melvatec.lipsi.model.ui.OnboardingModel

/**
 * Onboarding pager adapter.
 */
class OnboardingPagerAdapter(
    fragmentManager: FragmentManager,
    private val models: ArrayList<OnboardingModel>
) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        // Each call builds a new fragment from the model at that position.
        return LipsiOnboardingFragment.newInstance(models[position])
    }

    override fun getCount(): Int {
        return models.size
    }

}
