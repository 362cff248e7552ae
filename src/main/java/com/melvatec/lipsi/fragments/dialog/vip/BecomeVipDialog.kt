/*
 * Shows a subscription offer dialog with a two-page pager of promotional slides built from string
 * resources, three purchase buttons and a slide window that marks the chosen plan. newInstance
 * stores the subscription list in the arguments, onCreate reads it back, and onViewCreated wires
 * the pager, the continue and close buttons, and then the purchase buttons. Button titles are set
 * at once. The slide window and the purchase click handlers are set up only after a short delay
 * posted on the handler. Continue passes the subscription at the slide window's current position
 * to the listener and then dismisses.
 */
package com.melvatec.lipsi.fragments.dialog.vip

import android.os.Bundle
import android.os.Handler
import android.view.View

import com.melvatec.lipsi.R
import com.melvatec.lipsi.fragments.dialog.BaseDialogFragment
import com.melvatec.lipsi.model.ui.BecomeVipUIModel
import com.melvatec.lipsi.model.ui.StickerpopSubscriptionUIModel

import kotlinx.android.synthetic.main.dialog_become_vip.view.*

class BecomeVipDialog : BaseDialogFragment() {

    // Null when the argument is missing or is not an ArrayList. In that case the purchase buttons
    // are never set up and continue only dismisses.
    private var stickerpopSubscriptions: ArrayList<StickerpopSubscriptionUIModel>? = null
    override fun getLayoutId(): Int = R.layout.dialog_become_vip

    var onContinueClickedListener: (( ( StickerpopSubscriptionUIModel ) -> Unit )?)? = null
    val handler: Handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        stickerpopSubscriptions = arguments?.getSerializable(STICKERPOP_SUBSCRIPTIONS) as? ArrayList<StickerpopSubscriptionUIModel>
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fragmentList = arrayListOf(
            BecomeVipUIModel(
                getString(R.string.lipsi_dialog_vip_details_title_1),
                getString(R.string.lipsi_dialog_vip_details_text_1),
                getString(R.string.lipsi_dialog_vip_details_image_1)
            ),
            BecomeVipUIModel(
                getString(R.string.lipsi_dialog_vip_details_title_2),
                getString(R.string.lipsi_dialog_vip_details_text_2),
                getString(R.string.lipsi_dialog_vip_details_image_2)
            )
        )

        val adapter = VipFragmentPagerAdapter(childFragmentManager, fragmentList)
        requireView().vipViewPager.adapter = adapter
        requireView().circleIndicator.setViewPager(requireView().vipViewPager)

        requireView().continueButton.setOnClickListener {
            // The list index is the slide window's current position, which the purchase buttons
            // move to 0, 1 or 2 in the same order as the list.
            stickerpopSubscriptions?.let {
                onContinueClickedListener?.invoke(
                    stickerpopSubscriptions!![requireView().slideWindowView.currentSlidePosition]
                )
            }
            // Dismisses whether or not a subscription was passed to the listener.
            dismissAllowingStateLoss()
        }

        requireView().closeDialogButton.setOnClickListener {
            dismissAllowingStateLoss()
        }

        setupPurchaseButtons()
    }

    private fun setupPurchaseButtons() {

        stickerpopSubscriptions?.let { items ->
            if(items.size == 3) {
                requireView().purchaseMonthButton.text = items[0].title
                requireView().purchaseWeekFreeButton.text = items[1].title
                requireView().purchaseWeekSubtitleTextView.text = items[1].subtitle
                requireView().purchaseYearButton.text = items[2].title
                requireView().purchaseYearSubtitleTextView.text = items[2].subtitle

                // Deferred so that the container width has been measured
                handler.postDelayed({
                    // Each button gets a third of the measured container width; for example, a
                    // 900-pixel container gives 300. The slide window is set up with 1 as its
                    // first argument, that width and the items.
                    val buttonWidth = requireView().purchaseButtonsContainer.width / 3
                    requireView().slideWindowView.setup(1, buttonWidth, items)

                    requireView().purchaseMonthButton.setOnClickListener {
                        requireView().slideWindowView.slideTo(0)
                    }

                    requireView().purchaseWeekFreeButton.setOnClickListener {
                        requireView().slideWindowView.slideTo(1)
                    }

                    requireView().purchaseYearButton.setOnClickListener {
                        requireView().slideWindowView.slideTo(2)
                    }

                    // Asks for a new layout pass of the button row once the slide window has been
                    // set up.
                    requireView().buttonsRoot.requestLayout()
                }, DELAY_BEFORE_VIEW_SIZE_CALCULATED)
            }
            else {
                dismissAllowingStateLoss()
            }
        }
    }

    companion object {

        /**
         * Delay in milliseconds for the deferred purchase-button setup.
         */
        const val DELAY_BEFORE_VIEW_SIZE_CALCULATED = 10L

        const val STICKERPOP_SUBSCRIPTIONS = "STICKERPOP_SUBSCRIPTIONS"

        fun newInstance(stickerpopSubscriptions: ArrayList<StickerpopSubscriptionUIModel>): BecomeVipDialog {

            val dialogFragment = BecomeVipDialog()

            val bundle = Bundle()
            bundle.putSerializable(STICKERPOP_SUBSCRIPTIONS, stickerpopSubscriptions)
            dialogFragment.arguments = bundle

            return dialogFragment
        }
    }
}
