/*
 * Offers a single theme for purchase, for a rewarded ad, or as part of the gold subscription. get
 * packs the serialized theme, the ad flag and the optional subscription price and duration into
 * arguments. onViewCreated restores them, loads the round icon, fills the texts and wires the
 * buttons to caller-set callbacks. setupPrice picks the theme button label and, for paid themes
 * not unlocked by an ad, fills in the store price once the billing LiveData holds it. show is
 * overridden so the add can commit even after state is saved.
 */
package com.melvatec.lipsi.fragments.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.android.billingclient.api.SkuDetails
import com.melvatec.lipsi.R
import com.melvatec.lipsi.billing.BillingManager
import com.melvatec.lipsi.helper.DebouncedOnClickListener
import com.melvatec.lipsi.helper.network.LipsiImageLoader
import com.melvatec.lipsi.model.ui.stickerpop.SubscriptionOptionUIModel
import com.melvatec.lipsi.model.ui.theme.ThemeUIModel
import de.hdodenhof.circleimageview.CircleImageView
import java.util.HashMap

/**
 * This dialog is used to let the user know they can purchase subscription to access all our themes, with gold subscription
 */
class PurchaseThemesSubscriptionDialog : BaseDialogFragment() {

  companion object {
    private const val THEME_MODEL = "THEME_MODEL"
    private const val SHOW_AD_FOR_THEME = "SHOW_AD_FOR_THEME"
    private const val GOLD_SUBSCRIPTION_TIME = "GOLD_SUBSCRIPTION_TIME"
    private const val GOLD_SUBSCRIPTION_PRICE = "GOLD_SUBSCRIPTION_PRICE"



    /**
     * When goldSubscription is null its keys are absent, and the duration and price views later
     * receive null text.
     */
    fun get(
        theme: ThemeUIModel,
        goldSubscription: SubscriptionOptionUIModel?,
        showAd: Boolean
    ): PurchaseThemesSubscriptionDialog {
      return PurchaseThemesSubscriptionDialog().apply {
        arguments = Bundle().apply {
          putSerializable(THEME_MODEL, theme)
          putBoolean(SHOW_AD_FOR_THEME, showAd)
          if (goldSubscription != null) {
            putString(GOLD_SUBSCRIPTION_PRICE, goldSubscription.price)
            putString(GOLD_SUBSCRIPTION_TIME, goldSubscription.time)
          }
        }
      }
    }
  }

  /**
   * Callbacks are plain fields, not arguments, so after recreation they are null and the buttons
   * only dismiss.
   */
  var onPurchaseThemeClickedListener: (() -> Unit)? = null
  var onWatchAdClickedListener: (() -> Unit)? = null
  var onPurchaseSubscriptionClickedListener: (() -> Unit)? = null


  //|---------------------------------------------------------------------------------------------
  //| Lifecycle
  //|---------------------------------------------------------------------------------------------

  override fun getLayoutId(): Int = R.layout.dialog_purchase_theme

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // as? turns a missing or differently typed value into null; with a null theme the icon URL and
    // name passed on are null and setupPrice is skipped, leaving the layout's own button text.
    val theme = arguments?.getSerializable(THEME_MODEL) as? ThemeUIModel
    val showAdForTheme = arguments?.getBoolean(SHOW_AD_FOR_THEME, false) ?: false
    val time = arguments?.getString(GOLD_SUBSCRIPTION_TIME)
    val price = arguments?.getString(GOLD_SUBSCRIPTION_PRICE)

    // Set theme icon
    val activity = context as? Activity

    // The image loader is handed the Activity, so loading is skipped when there is none or it is
    // finishing or destroyed.
    if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
      LipsiImageLoader.loadImage(activity, theme?.roundIconUrl, requireView().findViewById<CircleImageView>(R.id.themeIcon), false)
    }

    // Price display
    val timeView = requireView().findViewById<TextView>(R.id.durationTextView)
    timeView.text = time

    val priceView = requireView().findViewById<TextView>(R.id.priceTextView)
    priceView.text = price

    // Top message
    requireView().findViewById<TextView>(R.id.topMessageTextView).text =
        getString(R.string.onboarding_theme_purchase_title, theme?.name)

    if (theme != null) {
      setupPrice(theme, showAdForTheme)
    }

    // Dismiss button
    val closeButton = requireView().findViewById<ImageView>(R.id.closeButton)
    closeButton?.setOnClickListener {
      dismissAllowingStateLoss()
    }

    // Purchase theme button
    requireView().findViewById<TextView>(R.id.purchaseThemeButton)
        .setOnClickListener(DebouncedOnClickListener {
          // The same flag that chose the button label in setupPrice decides which callback runs
          // here.
          if (showAdForTheme) {
            onWatchAdClickedListener?.invoke()
          } else {
            onPurchaseThemeClickedListener?.invoke()
          }

          this.dismissAllowingStateLoss()
        })

    // Listener for button to purchase gold subscription
    requireView().findViewById<View>(R.id.purchaseThemesSubscriptionButton).setOnClickListener {
      onPurchaseSubscriptionClickedListener?.invoke()
      dismissAllowingStateLoss()
    }

  }


  /**
   * Override default show function to use a lifecycle-safe commit implementation
   */
  override fun show(manager: FragmentManager, tag: String?) {
      try {
          // commitAllowingStateLoss lets the add happen after onSaveInstanceState; if the
          // transaction still throws IllegalStateException, it is caught and the dialog is simply
          // not shown.
          val ft = manager.beginTransaction()
          ft.add(this, tag)
          ft.commitAllowingStateLoss()
      } catch (e: IllegalStateException) {
      }
  }


  //|---------------------------------------------------------------------------------------------
  //| Helper methods
  //|---------------------------------------------------------------------------------------------

  /**
   * Set the button price text
   */
  private fun setupPrice(theme: ThemeUIModel, showAdForTheme: Boolean) {
    // Branch order matters: a theme with iap false gets the free label even when showAdForTheme is
    // true, and only paid themes reach the ad or price branches.
    when {
      !theme.iap -> {
        requireView().findViewById<TextView>(R.id.purchaseThemeButton).text =
            getString(R.string.lipsi_theme_free)
      }
      showAdForTheme -> {
        requireView().findViewById<TextView>(R.id.purchaseThemeButton).text =
            getString(R.string.lipsi_theme_watch_reward_ad)

      }
      else -> {
        requireView().findViewById<TextView>(R.id.purchaseThemeButton).text = "??"
        // Observing with this fragment as owner ties updates to its lifecycle; each emitted map is
        // looked up by theme.id, and the text changes only when that entry has a price, so a map
        // lacking the id leaves "??" on the button.
        BillingManager.lipsiProductsLiveData.observe(this,
            Observer<HashMap<String, SkuDetails>>{
              if (it[theme.id]?.price != null) {
                requireView().findViewById<TextView>(R.id.purchaseThemeButton).text =
                    it[theme.id]?.price
              }
            })
      }
    }
  }

}
