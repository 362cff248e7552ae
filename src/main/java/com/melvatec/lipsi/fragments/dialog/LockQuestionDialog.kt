/*
 * Shows when a locked question will unlock, formatted from an epoch-millisecond time, and offers
 * three choices: buy the gold subscription, keep the lock or clear it. The companion get builds
 * the dialog and stores the unlock time and the optional subscription price and duration in its
 * arguments, which onViewCreated reads back to fill the views. Each of the three choice buttons
 * logs its own analytics event, runs the matching callback if one was set, and then dismisses.
 */
package com.melvatec.lipsi.fragments.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melvatec.lipsi.R
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.model.ui.stickerpop.SubscriptionOptionUIModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LockQuestionDialog : BaseDialogFragment() {

  companion object {
    private const val NEXT_TIME_UNLOCKED = "NEXT_TIME_UNLOCKED"
    private const val GOLD_SUBSCRIPTION_PRICE = "GOLD_SUBSCRIPTION_PRICE"
    private const val GOLD_SUBSCRIPTION_TIME = "GOLD_SUBSCRIPTION_TIME"

    /**
     * Price and duration are put only when goldSubscription is non-null; otherwise those keys are
     * absent and the duration and price views later receive null text and show nothing.
     */
    fun get(nextTimeUnlocked: Long, goldSubscription: SubscriptionOptionUIModel?): LockQuestionDialog {
      return LockQuestionDialog().apply {
        arguments = Bundle().apply {
          putLong(NEXT_TIME_UNLOCKED, nextTimeUnlocked)
          if (goldSubscription != null) {
            putString(GOLD_SUBSCRIPTION_PRICE, goldSubscription.price)
            putString(GOLD_SUBSCRIPTION_TIME, goldSubscription.time)
          }
        }
      }
    }
  }


  /**
   * These callbacks live only on this instance, not in the arguments, so a dialog recreated by the
   * fragment manager has them null and its buttons just log and dismiss.
   */
  var onPurchaseSubscriptionListener: (() -> Unit)? = null
  var onClearItListener: (() -> Unit)? = null


  //|---------------------------------------------------------------------------------------------
  //| Lifecycle
  //|---------------------------------------------------------------------------------------------

  override fun getLayoutId(): Int = R.layout.dialog_lock_question


  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // A missing argument yields 0, which formats as the epoch instant in the device's time zone.
    val nextTimeUnlocked = arguments?.getLong(NEXT_TIME_UNLOCKED) ?: 0L
    val subscriptionTime = arguments?.getString(GOLD_SUBSCRIPTION_TIME)
    val subscriptionPrice = arguments?.getString(GOLD_SUBSCRIPTION_PRICE)

    // Format the date
    val date = Date()
    date.time = nextTimeUnlocked
    // Locale.US fixes the month names and AM/PM markers, so the pattern gives text such as "Mar 05
    // at 02:30 PM" for an instant at 14:30 in the device's default time zone.
    val format = SimpleDateFormat("MMM dd 'at' hh:mm a", Locale.US)
    val nextDateAvailable = format.format(date)
    val instructionsMessage = requireView().findViewById<TextView>(R.id.topMessageTextView)
    instructionsMessage.text = getString(R.string.lipsi_balloon_question_lock_message, nextDateAvailable)

    // Dismiss button
    val closeButton = requireView().findViewById<ImageView>(R.id.closeButton)
    // The safe call means a layout without closeButton simply gets no click handler instead of
    // failing.
    closeButton?.setOnClickListener {
      dismissAllowingStateLoss()
    }


    // Listener for button to purchase gold subscription
    requireView().findViewById<View>(R.id.purchaseGoldSubscriptionButton).setOnClickListener {
      FirebaseProxy.customEvent(FirebaseProxy.EventTypes.ProfileQuestionLockPurchaseGoldClicked)
      onPurchaseSubscriptionListener?.invoke()
      dismissAllowingStateLoss()
    }

    // Keep it button
    requireView().findViewById<TextView>(R.id.keepItButton).setOnClickListener {
      FirebaseProxy.customEvent(FirebaseProxy.EventTypes.ProfileQuestionLockKeepItClicked)
      dismissAllowingStateLoss()
    }

    // Clear it button
    requireView().findViewById<TextView>(R.id.clearItButton).setOnClickListener {
      FirebaseProxy.customEvent(FirebaseProxy.EventTypes.ProfileQuestionLockClearItClicked)
      onClearItListener?.invoke()
      dismissAllowingStateLoss()
    }

    // Subscription time
    val timeView = requireView().findViewById<TextView>(R.id.durationTextView)
    timeView.text = subscriptionTime

    val priceView = requireView().findViewById<TextView>(R.id.priceTextView)
    priceView.text = subscriptionPrice
  }

}
