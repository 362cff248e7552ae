/*
 * Explains how to share to a Snapchat story. It picks the message text by API level, pages through
 * four screenshot hints with a circle indicator, and on the launch button calls
 * onButtonClickedListener and closes. The get helper returns a dialog already registered under the
 * given tag in the activity's fragment manager, or a new one. The listener is a plain field, so
 * callers assign it after get.
 */
package com.melvatec.lipsi.fragments.dialog

import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.melvatec.lipsi.R
import com.melvatec.lipsi.model.ui.SnapchatHintModel
import com.melvatec.lipsi.views.adapters.SnapchatHintPagerAdapter

import kotlinx.android.synthetic.main.dialog_snapchat_story.view.*

class SnapchatStoryDialog : BaseDialogFragment() {

    companion object {
        fun get(activity: AppCompatActivity, tag: String) : SnapchatStoryDialog? {
            return (activity.supportFragmentManager.findFragmentByTag(tag) as? SnapchatStoryDialog) ?: SnapchatStoryDialog()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_snapchat_story

    var onButtonClickedListener: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The emoji variant of the text is only used above API 22
        requireView().messageTextView.text = getString(
            when {
                Build.VERSION.SDK_INT > 22 -> R.string.lipsi_share_button_snapchat_story_details
                else -> R.string.lipsi_share_button_snapchat_story_details_without_emoji
            })

        // The order of this list sets the order of the pages in the pager.
        val snapchatHintModelList: ArrayList<SnapchatHintModel> = arrayListOf(
            SnapchatHintModel(R.drawable.snapchat_screenshot_1),
            SnapchatHintModel(R.drawable.snapchat_screenshot_2),
            SnapchatHintModel(R.drawable.snapchat_screenshot_3),
            SnapchatHintModel(R.drawable.snapchat_screenshot_4)
        )

        // The pages are fragments nested in this dialog, so they use childFragmentManager. The
        // indicator is attached after the adapter is assigned, so it binds to a pager that already
        // has its pages.
        requireView().snapchatHintViewPager.adapter = SnapchatHintPagerAdapter(childFragmentManager, snapchatHintModelList)
        requireView().circleIndicator.setViewPager(requireView().snapchatHintViewPager)

        requireView().launchSnapchat.setOnClickListener {
            onButtonClickedListener?.invoke()
            dismissAllowingStateLoss()
        }

    }

}
