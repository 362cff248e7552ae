/*
 * Feeds a pager one BecomeVipFragment per BecomeVipUIModel, in list order, and
 * FragmentStatePagerAdapter creates and saves those pages on demand.
 */
package com.melvatec.lipsi.fragments.dialog.vip

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.melvatec.lipsi.model.ui.BecomeVipUIModel
import java.util.ArrayList

class VipFragmentPagerAdapter(
        fragmentManager: FragmentManager,
        private val models: ArrayList<BecomeVipUIModel>) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        // Each call builds a new fragment, and position must lie in 0 until models.size.
        return BecomeVipFragment.newInstance(models[position])
    }

    override fun getCount(): Int {
        return models.size
    }
}
