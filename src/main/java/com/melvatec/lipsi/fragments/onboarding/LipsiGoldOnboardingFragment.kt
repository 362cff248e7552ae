/*
 * Shows a premium-subscription paywall as an onboarding page, with the layout and status-bar color
 * both picked from the remote-config screen type (Light, Dark or List). onCreateView reads that
 * type once and stores it, and setUserVisibleHint depends on it already being set. Tapping the
 * subscribe button buys the subscription option held by the purchase addon, and onGoldSubscription
 * fills in the trial and price texts once that option arrives. A finished purchase sets a flag on
 * the fragment-scoped view model, and success in the unlocked dialog or a tap on close moves
 * onboarding on through onNextClicked.
 */
package com.melvatec.lipsi.fragments.onboarding

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.addons.LipsiGoldPurchaseAddon
import com.melvatec.lipsi.activity.arch.viewmodel.onboarding.GoldSubscriptionViewModel
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.billing.BillingManager
import com.melvatec.lipsi.helper.DebouncedOnClickListener
import com.melvatec.lipsi.helper.manager.RemoteConfigManager
import com.melvatec.lipsi.helper.network.LipsiImageLoader
import com.melvatec.lipsi.model.ui.stickerpop.SubscriptionOptionUIModel
import de.hdodenhof.circleimageview.CircleImageView

class LipsiGoldOnboardingFragment : BaseUserOnboardingFragment(), LipsiGoldPurchaseAddon {

    /**
     * Created on first use by getGoldSubscriptionViewModel; read it through that method rather
     * than directly.
     */
    private var goldSubscriptionViewModel: GoldSubscriptionViewModel? = null

    /**
     * Assigned only in onCreateView; any read before the view exists throws because the property
     * is lateinit.
     */
    private lateinit var goldScreenType: RemoteConfigManager.LipsiGold.GoldScreen

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Read again each time the view is created, so a recreated view can pick up a different
        // remote-config value.
        goldScreenType = RemoteConfigManager.LipsiGold.screenForUser
        val layout = when (goldScreenType) {
            RemoteConfigManager.LipsiGold.GoldScreen.Light -> R.layout.fragment_user_onboarding_gold
            RemoteConfigManager.LipsiGold.GoldScreen.Dark -> R.layout.fragment_user_onboarding_dark_gold
            RemoteConfigManager.LipsiGold.GoldScreen.List -> R.layout.activity_gold_list_paywall
        }
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(layout, container, false) as ViewGroup
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // When the fragment is not attached there is no context, and the status-bar color is
            // left unchanged.
            context?.let {
                val color = when (goldScreenType) {
                    RemoteConfigManager.LipsiGold.GoldScreen.Light -> R.color.lipsi_onboarding_bg_light_golden
                    RemoteConfigManager.LipsiGold.GoldScreen.Dark -> R.color.lipsi_onboarding_bg_dark_screen_dark_golden
                    RemoteConfigManager.LipsiGold.GoldScreen.List -> R.color.lipsi_onboarding_bg_dark_golden
                }
                updateStatusBarColor(ContextCompat.getColor(it, color))
            }
            // onHideNextButton runs 50 ms later on the calling thread's looper rather than at
            // once, so this page is left with no next button and closeButton becomes the way to
            // move on.
            Handler().postDelayed({ onHideNextButton() }, 50)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateViews()
        initSubscriptions()
    }

    private fun populateViews() {
        LipsiUser.signedUser?.profilePicUrl?.let {
            // The null check skips the photo for layouts without userPhotoImageView;
            // R.drawable.lipsi_default is passed as the fallback image.
            if (requireView().findViewById<CircleImageView>(R.id.userPhotoImageView) != null && activity != null) {
                LipsiImageLoader.loadImage(activity!!, it, requireView().findViewById(R.id.userPhotoImageView), true, R.drawable.lipsi_default)
            }
        }

        // subscribeButton and closeButton are used without null checks, so every one of the three
        // layouts must contain them.
        requireView().findViewById<View>(R.id.subscribeButton).setOnClickListener(DebouncedOnClickListener {
            // If no subscription option has loaded yet, the tap does nothing.
            LipsiGoldPurchaseAddon.LipsiGoldPurchaseAddon.goldSubscription?.let {
                purchaseGoldSubscription(it)
            }
        })

        requireView().findViewById<ImageView>(R.id.closeButton).setOnClickListener(DebouncedOnClickListener {
            onNextClicked()
        })
    }

    override fun onGoldSubscription(goldSubscription: SubscriptionOptionUIModel) {
        // The addon's own handling runs first; the qualified super call names the interface
        // implementation.
        super<LipsiGoldPurchaseAddon>.onGoldSubscription(goldSubscription)

        goldSubscription.skuDetails?.let { skuDetails ->
            if (requireView().findViewById<TextView>(R.id.freePeriodTextView) != null) {
                // Whether freePeriodTextView exists decides both texts; if it is missing, the
                // price text is not set either.
                requireView().findViewById<TextView>(R.id.freePeriodTextView).text = BillingManager.Helper.parsePeriodDuration(skuDetails.freeTrialPeriod)

                // The price line is only shown for monthly subscriptions
                when (BillingManager.Helper.parseBillingPeriod(skuDetails.subscriptionPeriod)) {
                    // Any other parsed period, for example yearly, leaves priceTextView with its
                    // layout text.
                    BillingManager.BillingPeriod.MONTHLY -> {
                        requireView().findViewById<TextView>(R.id.priceTextView).text = String.format(getString(R.string.lipsi_gold_monthly_subscription_template), skuDetails.price)
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onLipsiGoldUnlockedDialogSuccess() {
        onNextClicked()
    }

    override fun onGoldSubscriptionPurchased() {
        // The flag is kept on the view model, so it outlives a configuration change of this
        // fragment.
        getGoldSubscriptionViewModel()?.showUnlockedDialog = true
    }

    /**
     * Casts without a null check, so reading it while detached throws; fragmentBaseActivity
     * returns null in that case.
     */
    override val baseActivity: LipsiBaseActivity get() {
        return activity as LipsiBaseActivity
    }

    override val fragmentBaseActivity: LipsiBaseActivity? get() {
        if (activity == null) {
            return null
        }
        return activity as LipsiBaseActivity
    }

    /**
     * Synchronized so concurrent callers cannot create two instances; the view model is scoped to
     * this fragment.
     */
    @Synchronized
    override fun getGoldSubscriptionViewModel(): GoldSubscriptionViewModel? {
        if (goldSubscriptionViewModel == null) {
            goldSubscriptionViewModel = ViewModelProviders.of(this).get(GoldSubscriptionViewModel::class.java)
        }
        return goldSubscriptionViewModel
    }

    companion object {
        fun newInstance() = LipsiGoldOnboardingFragment()
    }
}
