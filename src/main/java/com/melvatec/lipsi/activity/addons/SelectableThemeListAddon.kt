/*
 * Runs a horizontal theme picker for a screen. It fills the list from a view model, marks the
 * user's current theme, and sends a tapped theme either to a purchase dialog or to an apply
 * dialog. The purchase dialog offers a single product, the gold subscription, or a rewarded ad.
 * State sits in the companion object, so every implementer shares the view models, the selected
 * theme and the subscription flags. setupSubscriptions feeds the adapter, populateViews wires
 * taps, and onResume loads the saved theme. Only a true success from
 * LipsiThemesManager.setUserTheme moves the selection and calls onThemeApplied.
 */
package com.melvatec.lipsi.activity.addons

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.arch.viewmodel.ProfileViewModel
import com.melvatec.lipsi.activity.arch.viewmodel.base.LipsiViewModelFactory
import com.melvatec.lipsi.activity.arch.viewmodel.onboarding.GoldSubscriptionViewModel
import com.melvatec.lipsi.activity.arch.viewmodel.onboarding.UserOnboardingViewModel
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.billing.BillingManager
import com.melvatec.lipsi.fragments.dialog.ApplyThemeDialog
import com.melvatec.lipsi.fragments.dialog.ChangeIconDialog
import com.melvatec.lipsi.fragments.dialog.PurchaseThemesSubscriptionDialog
import com.melvatec.lipsi.fragments.dialog.WelcomeThemeSelectorDialog
import com.melvatec.lipsi.helper.manager.LipsiThemesManager
import com.melvatec.lipsi.helper.manager.RemoteConfigManager
import com.melvatec.lipsi.model.ui.stickerpop.SubscriptionOptionUIModel
import com.melvatec.lipsi.model.ui.theme.ThemeUIModel
import com.melvatec.lipsi.views.LipsiDialogs
import com.melvatec.lipsi.views.adapters.InfiniteThemeSelectorAdapter

/**
 * Implementers supply the adapter, the onThemeApplied hook and the members inherited from the two
 * parent addons.
 */
interface SelectableThemeListAddon : RecyclerHorizontalAddon, AdMobAddon
{
    // Companion values are shared by every implementer and outlive any single screen.
    companion object
    {
        const val DIALOG_APPEARING_DELAY = 300L

        var userOnboardingViewModel: UserOnboardingViewModel? = null
        var goldSubscriptionViewModel: GoldSubscriptionViewModel? = null
        var profileViewModel: ProfileViewModel? = null

        var selectedTheme: ThemeUIModel? = null
        // Set only by onGoldSubscriptionPurchased and never cleared here, so once set, each later
        // true subscription state shows the gold unlocked dialog.
        private var mustShowDialog = false
        private var goldSubscription: SubscriptionOptionUIModel? = null
        // Only ever set to true, because the state observer ignores false values.
        private var subscriptionPurchased = false

    }

    val themeSelectorAdapter: InfiniteThemeSelectorAdapter

    override val recyclerView: RecyclerView?
        get()
        {
            return contentView?.findViewById(R.id.rv_addon_recycler)
        }

    fun onThemeSelected(theme: ThemeUIModel)
    {
        // A theme without a product id is checked against an empty id.
        val productPurchased = BillingManager.isProductPurchased(theme.getProductId() ?: "")
        // For example, a paid theme with no single purchase and no subscription opens the purchase
        // dialog. A free theme, or one where iap is null, falls through to the apply path.
        if (theme.iap == true && !productPurchased && !subscriptionPurchased)
        {
            showPurchaseThemeDialog(theme)
        }
        else
        {
            // Tapping the theme already applied does nothing. With no selected theme yet, any tap
            // asks to apply.
            if (theme.id != selectedTheme?.id)
            {
                showApplyThemeDialog(theme)
            }
        }
    }

    fun setupSubscriptions()
    {
        // Without an activity, nothing is observed and the list stays empty.
        fragmentBaseActivity?.let {

            userOnboardingViewModel = ViewModelProviders.of(it).get(UserOnboardingViewModel::class.java)
            goldSubscriptionViewModel = ViewModelProviders.of(it).get(GoldSubscriptionViewModel::class.java)

            // The profile view model is created only for a signed-in user; otherwise it keeps its
            // previous value.
            LipsiUser.signedUserId?.let { lipsiId ->
                profileViewModel = ViewModelProviders.of(it, LipsiViewModelFactory(lipsiId)).get(ProfileViewModel::class.java)
            }

            userOnboardingViewModel!!.themesLiveData.observe(it, Observer { themes ->
                setupThemes(themes)
            })

            // The stored subscription is what the purchase dialog offers; the adapter is refreshed
            // so its items rebind.
            goldSubscriptionViewModel!!.goldMonthlySubscriptionLiveData?.observe(it, Observer { subscription ->
                goldSubscription = subscription
                themeSelectorAdapter.notifyDataSetChanged()
            })
            // A false state is ignored, so a subscription seen once stays unlocked for this
            // process.
            goldSubscriptionViewModel!!.goldSubscriptionStateLiveData?.observe(it, Observer { state ->
                if (state)
                {
                    subscriptionPurchased = state
                    themeSelectorAdapter.subscriptionPurchased = state
                    themeSelectorAdapter.notifyDataSetChanged()
                    if (mustShowDialog)
                    {
                        showLipsiGoldUnlockedDialog()
                    }
                }
            })
        }
    }
    private fun setupThemes(themes: ArrayList<ThemeUIModel>)
    {
        themeSelectorAdapter.data = themes
        themeSelectorAdapter.notifyDataSetChanged()

        selectedTheme?.let {
            // Posted so the scroll runs after the adapter has laid out the new data. Scrolling
            // before any child exists is skipped.
            handler.post {
                scrollToSelectedTheme(it)
            }
        }
    }
    fun populateViews()
    {
        themeSelectorAdapter.listener = object : InfiniteThemeSelectorAdapter.OnThemeClickedListener
        {
            override fun onThemeClicked(themeUIModel: ThemeUIModel, view: View)
            {
                // Selection waits until the tap animation callback runs.
                animateItemGrowShrink(view) {
                    onThemeSelected(themeUIModel)
                }
            }
        }
    }
    fun showWelcomeThemeSelectorDialogIfNeeded()
    {
        val welcomeShownCount = LipsiUser.welcomeThemeDialogShownCount
        // alreadyShown is true only when the count is 0, and only then does the dialog appear.
        var alreadyShown = welcomeShownCount == 0

        if(!alreadyShown)
            return

        // The count is raised before showing, so the dialog is counted even when fragManager is
        // null and nothing is shown.
        LipsiUser.welcomeThemeDialogShownCount = welcomeShownCount+1

        val dialog = WelcomeThemeSelectorDialog.get(false)
        fragManager?.let {
            dialog.show(it, WelcomeThemeSelectorDialog::class.java.name)
        }
    }
    fun onStart(isVisibleToUser: Boolean)
    {
        if (isVisibleToUser)
        {
            showWelcomeThemeSelectorDialogIfNeeded()
        }
        // The reward ad loads on every start, visible or not, so it may be ready when the purchase
        // dialog checks adIsLoaded.
        loadRewardAd()
    }
    fun onResume()
    {
        // The callback may deliver null. The adapter is still updated, but nothing is scrolled or
        // applied.
        LipsiThemesManager.getUserTheme {
            selectedTheme = it
            themeSelectorAdapter.selectedTheme = it
            themeSelectorAdapter.notifyDataSetChanged()

            it?.let {

                handler.post {

                    scrollToSelectedTheme(it)
                    // false tells the hook this is the saved theme being restored, not a new
                    // choice.
                    onThemeApplied(it, false)
                }
            }
        }
    }
    fun getSelectedThemePosition(selectedTheme: ThemeUIModel, themes: ArrayList<ThemeUIModel>): Int
    {
        // Returns -1 when no theme has a matching id.
        return themes.indexOfFirst {
            it.id == selectedTheme.id
        }
    }
    fun scrollToSelectedTheme(selectedTheme: ThemeUIModel)
    {
        val themes = themeSelectorAdapter.data
        getSelectedThemePosition(selectedTheme, themes).let {

            if (it >= 0)
            {
                ////we need to scroll into the second collection if found.
                scrollToThemePosition(it,themes.size)
            }
        }
    }
    fun scrollToThemePosition(themePosition: Int, themesSize: Int)
    {
        recyclerView?.let {
            // With no children there is no item width to measure, so no scroll happens.
            if (it.childCount > 0)
            {
                // Centers the item horizontally in the list
                (it.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(themePosition+themesSize, (it.width/2) - ((it.getChildAt(0)?.width ?: 0)/2))
            }
        }
    }
    override fun onUserEarnedReward(obj : Any)
    {
        // Only rewards carrying a ThemeUIModel apply a theme; showRewardAd passes the tapped
        // theme.
        if (obj is ThemeUIModel)
        {
            applyTheme(obj)
        }
    }
    private fun applyTheme(selectedTheme: ThemeUIModel)
    {
        // A false or null result changes nothing, and errors are swallowed in onError below.
        val onSuccessAction : (data: Boolean?) -> Unit = {

            if (it == true)
            {
                // If the activity is gone when the save succeeds, the local selection is not
                // updated.
                this@SelectableThemeListAddon.fragmentBaseActivity?.let {

                    SelectableThemeListAddon.selectedTheme = selectedTheme
                    themeSelectorAdapter.selectedTheme = selectedTheme
                    themeSelectorAdapter.notifyDataSetChanged()

                    handler.post {
                        onThemeApplied(selectedTheme, true)
                        scrollToSelectedTheme(selectedTheme)
                    }

                    // The confirmation message is formatted with the theme's name.
                    LipsiDialogs.showCancellableTitledOkDialog(it, it.getString(R.string.lipsi_theme_applied_dialog_title), String.format(it.getString(R.string.lipsi_theme_applied_dialog_message), selectedTheme.name))
                }
            }
        }

        LipsiThemesManager.setUserTheme(selectedTheme, object : BaseAWSCallback<Boolean>
        {
            override fun onError(throwable: Throwable)
            {}
            override fun onSuccess(data: Boolean?)
            {
                onSuccessAction(data)
            }
        })
    }
    private fun purchaseTheme(theme: ThemeUIModel)
    {
        // A theme without a product id starts no purchase.
        theme.getProductId()?.let { productId ->

            fragmentBaseActivity?.let {

                BillingManager.initiatePurchaseFlow(it, productId, BillingClient.SkuType.INAPP, object : BillingManager.PurchaseListener
                {
                    // This callback only logs the purchase and does not apply the theme.
                    override fun onPurchased(productId: String)
                    {
                        FirebaseProxy.Themes.customEvent(FirebaseProxy.EventTypes.ThemesPurchaseFinished, theme.id)
                    }
                    override fun onError(errorCode: Int?)
                    {
                        FirebaseProxy.Themes.customEvent(FirebaseProxy.EventTypes.ThemesPurchaseFailed, theme.id +" with error $errorCode")
                    }
                })
            }
        }
    }
    private fun purchaseGoldSubscription(subscription: SubscriptionOptionUIModel, theme: ThemeUIModel)
    {
        fragmentBaseActivity?.let {

            BillingManager.initiatePurchaseFlow(it, subscription.id, BillingClient.SkuType.SUBS, object : BillingManager.PurchaseListener
            {
                override fun onPurchased(productId: String)
                {
                    FirebaseProxy.Themes.customEvent(FirebaseProxy.EventTypes.GoldSubscriptionPurchaseFinished)
                    // A completed subscription immediately applies the theme that opened the
                    // dialog.
                    onGoldSubscriptionPurchased(theme)
                }
                override fun onError(errorCode: Int?)
                {
                    FirebaseProxy.Themes.customEvent(FirebaseProxy.EventTypes.GoldSubscriptionPurchaseFailed)
                }
            })
        }
    }
    private fun showPurchaseThemeDialog(theme: ThemeUIModel)
    {
        // The ad option appears only when an ad is loaded and remote config selects RewardAd as
        // the purchase type.
        val shouldShowForAd = adIsLoaded() && RemoteConfigManager.Themes.getThemePurchaseType() == RemoteConfigManager.Themes.ThemePurchaseType.RewardAd

        val dialog = PurchaseThemesSubscriptionDialog.get(theme, goldSubscription, shouldShowForAd)
        fragManager?.let {

            dialog.show(it, PurchaseThemesSubscriptionDialog::class.java.name)

            // Listeners are set right after show; if fragManager is null, the dialog is neither
            // shown nor wired.
            dialog.onPurchaseThemeClickedListener = {

                purchaseTheme(theme)
            }

            dialog.onWatchAdClickedListener = {

                showRewardAd(theme)
            }

            dialog.onPurchaseSubscriptionClickedListener = {

                goldSubscription?.let {
                    // If no subscription was delivered by the view model, tapping the subscription
                    // option does nothing.
                    purchaseGoldSubscription(it, theme)
                }
            }
        }
    }

    fun onGoldSubscriptionPurchased(theme: ThemeUIModel)
    {
        // The flag is set before applying so that the next true subscription state shows the gold
        // unlocked dialog.
        mustShowDialog = true
        applyTheme(theme)
    }
    // Hook for implementers: onChanged is true after the user applies a theme and false when the
    // saved theme is restored in onResume.
    fun onThemeApplied(selectedTheme: ThemeUIModel, onChanged: Boolean)
    // Offers the icon change after gold unlocks and confirms with a dialog when the change
    // succeeds.
    private fun showLipsiGoldUnlockedDialog()
    {
        val dialog = ChangeIconDialog()
        dialog.onSuccess = {
            fragmentBaseActivity?.let {
                LipsiDialogs.showCancellableOkDialog(it,R.string.app_icon_has_been_changed)
            }
        }
        fragmentBaseActivity?.let {
            dialog.showDialog(it.supportFragmentManager)
        }
    }
    private fun showApplyThemeDialog(theme: ThemeUIModel)
    {
        val dialog = ApplyThemeDialog.get(theme)
        fragManager?.let {
            dialog.show(it, ApplyThemeDialog::class.java.name)

            // The theme is saved only when the user confirms in the dialog.
            dialog.onApplyClickedListener = {

                applyTheme(theme)
            }
        }
    }
}
