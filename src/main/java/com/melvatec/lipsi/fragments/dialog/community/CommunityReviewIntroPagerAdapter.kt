/*
 * Feeds the intro dialog's pager by creating one page fragment per model, so the page count
 * follows the model list.
 */
package com.melvatec.lipsi.fragments.dialog.community

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.melvatec.lipsi.model.ui.community.CommunityReviewIntroUIModel

class CommunityReviewIntroPagerAdapter(
	fragmentManager: FragmentManager,
	private val models: ArrayList<CommunityReviewIntroUIModel>
) : FragmentStatePagerAdapter(fragmentManager) {

	override fun getItem(position: Int): Fragment {
		// Called only for positions in 0 until getCount, so the list index is always valid.
		return CommunityReviewIntroFragment.newInstance(models[position])
	}

	override fun getCount(): Int {
		return models.size
	}
}
