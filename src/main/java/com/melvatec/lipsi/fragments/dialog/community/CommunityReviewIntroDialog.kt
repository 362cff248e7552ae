/*
 * Shows a full-width dialog with a swipeable three-page intro to community reviews, with a circle
 * indicator that follows the pager. Each page is a fragment built from one model by the pager
 * adapter, and the third model also turns on that page's action section. The got-it button is
 * shown only when the last page is selected. Both the cancel and got-it buttons log an analytics
 * event tagged with the remote-config version and dismiss the dialog. Got-it then tells the
 * hosting activity that the intro is finished, if the activity implements the listener.
 */
package com.melvatec.lipsi.fragments.dialog.community

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.melvatec.lipsi.R
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.fragments.dialog.BaseDialogFragment
import com.melvatec.lipsi.helper.manager.RemoteConfigManager
import com.melvatec.lipsi.model.ui.community.CommunityReviewIntroUIModel
import me.relex.circleindicator.CircleIndicator

class CommunityReviewIntroDialog : BaseDialogFragment() {

    /**
     * Callback the hosting activity may implement; it is invoked only after the user taps the
     * got-it button, not when the dialog is cancelled or dismissed with back.
     */
    interface OnCommunityReviewIntroFinishedListener {
        fun onCommunityReviewIntroFinished()
    }

    /**
     * Supplies the version value attached to both analytics events below.
     */
    private val communityReviewManager = RemoteConfigManager.CommunityReview()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity as Context, R.style.FullWidthDialog)
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            // Returning true for every key code consumes all key events, so back only dismisses
            // and no other key reaches the default handling.
            override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean {
                if (i == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss()
                }
                return true
            }
        })
        val params = WindowManager.LayoutParams()
        dialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Copies the current window attributes first, so only width and height change and
            // every other attribute is kept.
            params.copyFrom(window.attributes)
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = params
        }
        return dialog
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_community_review_intro
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Page order matters: the last entry has no image and enables the action section, and the
        // got-it button check relies on it being last.
        val models = arrayListOf(
            CommunityReviewIntroUIModel(
                getString(R.string.lipsi_dialog_community_review_intro_title_1),
                getString(R.string.lipsi_dialog_community_review_intro_message_1),
                R.drawable.lipsi_default
            ),
            CommunityReviewIntroUIModel(
                getString(R.string.lipsi_dialog_community_review_intro_title_2),
                getString(R.string.lipsi_dialog_community_review_intro_message_2),
                R.drawable.emoji_cancan
            ),
            CommunityReviewIntroUIModel(
                getString(R.string.lipsi_dialog_community_review_intro_title_3),
                getString(R.string.lipsi_dialog_community_review_intro_message_3),
                null,
                true
            ))
        val adapter = CommunityReviewIntroPagerAdapter(childFragmentManager, models)
        requireView().findViewById<ViewPager>(R.id.communityReviewViewPager).adapter = adapter

        requireView().findViewById<CircleIndicator>(R.id.circleIndicator)
           .setViewPager(requireView().findViewById<ViewPager>(R.id.communityReviewViewPager))

        requireView().findViewById<ViewPager>(R.id.communityReviewViewPager).addOnPageChangeListener(object:
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val nextButton = requireView().findViewById<TextView>(R.id.communityReviewGotItButton)
                // With three models the button shows only at position 2, and it is hidden again if
                // the user swipes back.
                nextButton.visibility = if (position == models.size - 1) View.VISIBLE else View.GONE
            }
        })

        val cancelButton = requireView().findViewById<ImageView>(R.id.communityReviewIntroCancelButton)
        cancelButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                FirebaseProxy.customEvent(FirebaseProxy.EventTypes.CommunityReviewIntroCanceled,
                    communityReviewManager.version)
                // Allowing state loss lets the dismiss go through even if the host has already
                // saved its state.
                dismissAllowingStateLoss()
            }
        })

        val nextButton = requireView().findViewById<TextView>(R.id.communityReviewGotItButton)
        nextButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                FirebaseProxy.customEvent(FirebaseProxy.EventTypes.CommunityReviewIntroClosed,
                    communityReviewManager.version)
                dismissAllowingStateLoss()
                // The activity reference is checked because the fragment may already be detached
                // after the dismiss above.
                if ((activity != null) && (activity is OnCommunityReviewIntroFinishedListener)) {
                    (activity as OnCommunityReviewIntroFinishedListener).onCommunityReviewIntroFinished()
                }
            }
        })
    }
}
