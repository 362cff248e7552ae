/*
 * Runs a full-width dialog that cannot be cancelled and lets the user review community messages.
 * It opens with an intro that shows the message count, then shows a stack of swipeable cards: a
 * left swipe bans a message and a right swipe approves it. When the review ends, a finished label
 * shows briefly before the dialog closes. The view model drives each stage by emitting a
 * ReviewMode through stateLiveData, and the observer maps each mode to view changes. initViewModel
 * must run before setupViews, because the button listeners call the view model. Each way of
 * closing logs an analytics event tagged with the remote config version.
 */
package com.melvatec.lipsi.fragments.dialog.community

import android.app.Dialog
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.arch.viewmodel.community_review.CommunityReviewViewModel
import com.melvatec.lipsi.activity.arch.viewmodel.community_review.CommunityReviewViewModel.ReviewMode
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.fragments.dialog.BaseDialogFragment
import com.melvatec.lipsi.helper.manager.RemoteConfigManager
import com.melvatec.lipsi.model.ui.community.CommunityReviewMessageUIModel
import com.melvatec.lipsi.views.LipsiDialogs
import com.mindorks.placeholderview.SwipeDecor
import com.mindorks.placeholderview.SwipeDirectionalView

class CommunityReviewDialog : BaseDialogFragment() {

    /**
     * Holds the last mode emitted by the view model and stays null until the first emission;
     * cancel reads it to tell an exit from the intro apart from one in the middle.
     */
    internal var reviewMode: ReviewMode? = null
    /**
     * Assigned in initViewModel during onViewCreated; touching it earlier throws an
     * uninitialized-property exception.
     */
    internal lateinit var viewModel: CommunityReviewViewModel
    private val communityReviewManager = RemoteConfigManager.CommunityReview()

    override fun getLayoutId(): Int = R.layout.dialog_community_review

    companion object {
        /**
         * How long the all-caught-up label stays visible before the delayed dismiss in
         * finishAndClose runs.
         */
        const val FINISHED_LABEL_DELAY_MILLIS: Long = 1000
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Blocks closing by an outside tap or default cancel handling; the back key is handled
        // separately in onCreateDialog.
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        setupViews()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.FullWidthDialog)
        // The listener returns true for every key, so all keys are consumed; back dismisses
        // directly and sends no analytics event, unlike cancel.
        dialog.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()
            }; true
        }
        val dialogLayoutParams = WindowManager.LayoutParams()
        val window = dialog.window
        // The transparent background lets the layout's own shape show, and the window is then
        // stretched to full width with height fitted to its content.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The current attributes are copied first, so only width and height change from the
        // style's defaults.
        dialogLayoutParams.copyFrom(window!!.attributes)
        dialogLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        dialogLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = dialogLayoutParams
        return dialog
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(CommunityReviewViewModel::class.java)
        viewModel.stateLiveData.observe(this,
                Observer<ReviewMode> { reviewMode ->
                    this.reviewMode = reviewMode
                    when (this.reviewMode) {
                        ReviewMode.INTRO -> {
                            // The count picks the plural form and is also formatted into it; for
                            // example, 3 selects the plural text and inserts 3.
                            val count = viewModel.getMessagesCount()
                            val message: String = resources
                                    .getQuantityString(R.plurals.lipsi_dialog_community_review_message, count)
                            requireView().findViewById<TextView>(R.id.introTextView).text = String
                                    .format(message, count)
                            requireView().findViewById<LinearLayout>(R.id.communityReviewMessageRootLayout).visibility =
                                    View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.cancelButton).visibility =
                                    View.VISIBLE
                        }
                        ReviewMode.MESSAGES -> {
                            // Clicks on got-it are turned off before the cards are built, so
                            // further taps no longer reach startDisplayMessages.
                            requireView().findViewById<TextView>(R.id.gotItButton).isClickable = false
                            changeModeToDisplayMessages()
                        }
                        ReviewMode.DISMISS -> finishAndClose()
                        // The error dialog appears only while attached to an activity, and the
                        // review stays open until OK is pressed.
                        ReviewMode.DISMISS_WITH_ERROR -> activity?.let {
                            LipsiDialogs.showCancellableOkDialog(it,
                                R.string.error_generic,
                                listener = object : LipsiDialogs.OnClickListener {
                                    override fun onOkClicked() {
                                        FirebaseProxy.customEvent(FirebaseProxy.EventTypes.CommunityReviewClosedAfterInternalError)
                                        // The state-loss variant lets dismissal succeed even if
                                        // the activity has already saved its state.
                                        activity?.let { dismissAllowingStateLoss() }
                                    }
                                })
                        }
                        else -> {}
                    }
                })
    }

    private fun setupViews() {
        requireView().findViewById<ImageView>(R.id.cancelButton)
                .setOnClickListener { cancel() }
        // Starting messages only asks the view model; the view switches when it emits MESSAGES.
        requireView().findViewById<TextView>(R.id.gotItButton)
                .setOnClickListener { viewModel.startDisplayMessages() }
    }

    internal fun changeModeToDisplayMessages() {
        // Cards take the intro layout's measured width, read while it is still shown; if layout
        // hasn't happened yet, the width is 0.
        val containerWidth = requireView().findViewById<LinearLayout>(R.id.introLayout).width
        // Each dimension falls back to 0 when the fragment has no context.
        val containerHeight = context?.resources?.getDimensionPixelSize(R.dimen
                .lipsi_community_review_message_height) ?: 0
        val marginHeight = context?.resources?.getDimensionPixelSize(R.dimen
                .lipsi_community_review_message_side_margin) ?: 0
        val paddingTop = context?.resources?.getDimensionPixelSize(R.dimen.default_padding_half)
                ?: 0

        // Configures the stack to show every message at once, with 200 px swipe thresholds, a 300
        // ms swipe animation, and approve and ban overlays for each direction.
        requireView().findViewById<SwipeDirectionalView>(R.id.swipeView).builder
                .setDisplayViewCount(viewModel.getMessagesCount())
                .setSwipeVerticalThreshold(200)
                .setSwipeHorizontalThreshold(200)
                .setHeightSwipeDistFactor(10f)
                .setWidthSwipeDistFactor(10f)
                .setSwipeDecor(SwipeDecor()
                        .setViewWidth(containerWidth)
                        .setViewHeight(containerHeight)
                        .setViewGravity(Gravity.CENTER)
                        .setPaddingTop(paddingTop)
                        .setSwipeAnimTime(300)
                        .setRelativeScale(0.01f)
                        .setSwipeInMsgLayoutId(R.layout.lipsi_review_swipe_approve)
                        .setSwipeOutMsgLayoutId(R.layout.lipsi_review_swipe_ban))

        // Cards are shorter than the container by the side margin; for example, width 1000, height
        // 600 and margin 40 give a 1000 by 560 card.
        val cardSize = Point(containerWidth, containerHeight - marginHeight)
        // Each card's callbacks capture their own message, so a swipe acts on exactly that
        // message.
        for (message in viewModel.getMessages()) {
            requireView().findViewById<SwipeDirectionalView>(R.id.swipeView)
                    .addView(
                            CommunityReviewMessageCard(
                                    message,
                                    cardSize,
                                    object : CommunityReviewMessageCard.Callback {
                                        override fun onSwipeLeft() {
                                            ban(message)
                                        }

                                        override fun onSwipeRight() {
                                            approve(message)
                                        }

                                        override fun onCancel() {
                                            cancel()
                                        }

                                    })
                    )
        }
        // The intro and the got-it button are hidden, and only the swipe stack stays visible.
        requireView().findViewById<LinearLayout>(R.id.communityReviewMessageRootLayout)
                .visibility = View.GONE
        requireView().findViewById<TextView>(R.id.gotItButton).visibility =
                View.GONE
        requireView().findViewById<SwipeDirectionalView>(R.id.swipeView)
                .visibility = View.VISIBLE
    }

    private fun approve(message: CommunityReviewMessageUIModel) {
        viewModel.approveMessage(message)
        // Closing depends on the message's last flag, not on counting the cards that remain.
        if (message.last) {
            finishAndClose()
        }
    }

    private fun ban(message: CommunityReviewMessageUIModel) {
        viewModel.banMessage(message)
        if (message.last) {
            finishAndClose()
        }
    }

    /**
     * Reached either from the DISMISS mode or after the last card is swiped; it shows the
     * caught-up label, then dismisses after the delay.
     */
    internal fun finishAndClose() {
        requireView().findViewById<LinearLayout>(R.id.communityReviewMessageRootLayout)
                .visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.cancelButton)
                .visibility = View.GONE
        requireView().findViewById<TextView>(R.id.allCaughtUpTextView)
                .visibility = View.VISIBLE
        // The delayed dismiss checks that the activity is still alive, because the delay can
        // outlast it.
        Handler().postDelayed({
            activity?.let {
                if (!it.isFinishing && !it.isDestroyed) {
                    dismissAllowingStateLoss()
                }
            }
        }, FINISHED_LABEL_DELAY_MILLIS)
        // A message count of 0 is logged as closed-empty; any other count is logged as completed.
        FirebaseProxy.customEvent(
                if (viewModel.getMessagesCount() == 0) FirebaseProxy.EventTypes.CommunityReviewClosedEmpty
                else FirebaseProxy.EventTypes.CommunityReviewCompleted,
                communityReviewManager.version)
    }

    /**
     * The event depends on reviewMode: INTRO means the user closed immediately, and any other
     * mode, including null, means closed in the middle.
     */
    private fun cancel() {
        FirebaseProxy.customEvent(
                if (reviewMode == ReviewMode.INTRO) FirebaseProxy.EventTypes.CommunityReviewClosedImmediately
                else FirebaseProxy.EventTypes.CommunityReviewClosedInTheMiddle,
                communityReviewManager.version)
        dismissAllowingStateLoss()
    }

}
