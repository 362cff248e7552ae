/*
 * Supplies a ViewPager with one hint page per SnapchatHintModel, in list order. The page count
 * follows the list size, and each page's fragment is built from its model through
 * LipsiSnapchatHintFragment.newInstance.
 */
package com.melvatec.lipsi.views.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.melvatec.lipsi.fragments.LipsiSnapchatHintFragment
import com.melvatec.lipsi.model.ui.SnapchatHintModel

class SnapchatHintPagerAdapter(fragmentManager: FragmentManager,
                               private val models: ArrayList<SnapchatHintModel>)
    : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment = LipsiSnapchatHintFragment.newInstance(models[position])
    override fun getCount(): Int = models.size
}
