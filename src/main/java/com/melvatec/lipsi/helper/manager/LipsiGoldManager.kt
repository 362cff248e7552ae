/*
 * Keeps the gold app icon in step with the monthly gold subscription by turning an app component
 * on or off. The component's name is HomeActivity's canonical name with ".Gold" appended. Three
 * inputs are merged in goldIconActionLiveData: the subscription state from BillingManager, the
 * user's saved icon choice and the component's current enabled state. While a user is signed in,
 * an observer applies each result through changeGoldIconVisibility. Sign-in reads the component
 * state first and then attaches that observer on the main thread. Sign-out detaches it, clears the
 * alert flags and disables the component.
 */
package com.melvatec.lipsi.helper.manager

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.account.SignedInState
import com.melvatec.lipsi.activity.HomeActivity
import com.melvatec.lipsi.billing.BillingManager
import com.melvatec.lipsi.database.LipsiDatabase
import com.melvatec.lipsi.helper.LipsiPreferences
import com.melvatec.lipsi.helper.Logi
import com.melvatec.lipsi.model.ui.stickerpop.SubscriptionOptionUIModel

object LipsiGoldManager : LipsiSignInManager.OnSignedInStateListener, LipsiApplication.AppLifecycleListener {

    private const val GOLD_SUBSCRIPTION_ICON_RESET = "pref_gold_subscription_icon_reset"
    private const val GOLD_SUBSCRIPTION_EXPIRED_ALERT_SHOWN = "pref_gold_subscription_expired_alert"

    /**
     * Enabling or disabling this component is how the gold icon is shown or hidden, and
     * syncGoldIconState reads its state back.
     */
    private val APP_COMPONENT_GOLD = HomeActivity::class.java.canonicalName + ".Gold"

    //region Constants

    private const val DEBUG_GOLD_ICON = true

    //endregion

    //region Gold subscription

    val goldSubscriptionStateLiveData: LiveData<Boolean> = Transformations.map(BillingManager.purchasedProductsLiveData) {
        // Emits true only when the purchased-products map has an entry under the id resolved for
        // the monthly gold key.
        it.containsKey(BillingManager.Helper.getSubscriptionIdByKey("gold_subscription_month"))
    }

    val goldMonthlySubscriptionLiveData: LiveData<SubscriptionOptionUIModel> = Transformations.map(BillingManager.lipsiProductsLiveData) {

        val skuDetails = it["gold_subscription_month"]

        if (skuDetails != null) {
            SubscriptionOptionUIModel(
                id = skuDetails.sku,
                titleFirstLine = skuDetails.title,
                time = LipsiApplication.instance.getString(R.string.lipsi_stickerpop_purchase_button_month),
                price = skuDetails.price,
                subtitle = skuDetails.description,
                skuDetails = skuDetails
            )
        } else {
            // Falls back to a model with an empty id when no details exist for the monthly key, so
            // observers still receive a value.
            SubscriptionOptionUIModel("")
        }
    }

    /**
     * Read from preferences once, when the object is first used. The setter writes to preferences
     * before updating the field, so the stored and in-memory values stay equal.
     */
    var goldIconHasBeenReset: Boolean = LipsiPreferences.getBoolean(GOLD_SUBSCRIPTION_ICON_RESET, false)
        set(value) {
            LipsiPreferences.set(GOLD_SUBSCRIPTION_ICON_RESET, value)
            field = value
        }

    var subscriptionExpiredAlertShown: Boolean = LipsiPreferences.getBoolean(GOLD_SUBSCRIPTION_EXPIRED_ALERT_SHOWN, false)
        set(value) {
            LipsiPreferences.set(GOLD_SUBSCRIPTION_EXPIRED_ALERT_SHOWN, value)
            field = value
        }

    /**
     * Only syncGoldIconState sets this, with whether the component is explicitly enabled. It holds
     * no value until the first sync.
     */
    private val goldIconIsSetLiveData = MutableLiveData<Boolean>()

    private val goldIconShouldBeSetLiveData: LiveData<Boolean> =
        Transformations.map(LipsiUserDataManager.LipsiGoldIcon.iconShouldBeSetLiveData) {
            it
        }

    /**
     * Attached only while signed in. Each emitted action is applied directly to the package
     * manager.
     */
    private val goldIconObserver = Observer<Boolean> { iconShouldBeVisible ->
        changeGoldIconVisibility(iconShouldBeVisible)
    }

    /**
     * Initializing this property also registers the manager for app lifecycle callbacks.
     */
    private val goldIconActionLiveData: LiveData<Boolean> = run {

        LipsiApplication.instance.registerAppLifecycleListener(this)

        val mediatorLiveData = MediatorLiveData<Boolean>()

        // A null here means that source has not emitted yet.
        var iconShouldBeSet: Boolean? = null
        var iconIsSet: Boolean? = null
        var subscriptionIsActive: Boolean? = null

        fun update() {
            val xSubscriptionIsActive = subscriptionIsActive
            val xIconIsSet = iconIsSet
            val xIconShouldBeSet = iconShouldBeSet

            Logi.log("goldIcon [subscription] $xSubscriptionIsActive [icon should be set] $xIconShouldBeSet [icon is set] $xIconIsSet")

            // Nothing is posted until both the subscription state and the component state are
            // known, or when the component already matches. For example, if the subscription is
            // active, the icon is not set and the saved choice is true, it posts true. If the
            // subscription is inactive and the icon is set, it posts false whatever the saved
            // choice.
            if (xSubscriptionIsActive != null && xIconIsSet != null) {
                if (xSubscriptionIsActive) {
                    if (!xIconIsSet && xIconShouldBeSet == true) {
                        mediatorLiveData.postValue(true)
                    }
                } else {
                    if (xIconIsSet) {
                        mediatorLiveData.postValue(false)

                        // Records that the icon was removed because the subscription was inactive.
                        // resetAlertRelatedFlags clears this flag again.
                        goldIconHasBeenReset = true
                    }
                }
            }
        }

        mediatorLiveData.addSource(goldSubscriptionStateLiveData) {
            subscriptionIsActive = it
            update()
        }

        mediatorLiveData.addSource(goldIconIsSetLiveData) {
            iconIsSet = it
            update()
        }

        mediatorLiveData.addSource(goldIconShouldBeSetLiveData) {
            iconShouldBeSet = it
            update()
        }

        mediatorLiveData
    }

    /**
     * Checks synchronously without LiveData. An empty id is used when the lookup for the monthly
     * key returns null.
     */
    val goldSubscriptionIsActive: Boolean
        get() = BillingManager.isProductPurchased(BillingManager.Helper.getSubscriptionIdByKey("gold_subscription_month") ?: "")

    /**
     * Only realTimeState decides the action; eventState is not read. States other than SignedIn
     * and SignedOut do nothing.
     */
    override fun onStateChanged(eventState: SignedInState, realTimeState: SignedInState) {

        when (realTimeState) {

            SignedInState.SignedOut -> {
                // LiveData observer registration must run on the main thread, so it is posted to
                // the main looper.
                Handler(Looper.getMainLooper()).post {
                    goldIconActionLiveData.removeObserver(goldIconObserver)
                }

                resetAlertRelatedFlags()

                // The component is disabled at once, without waiting for the observer removal
                // posted above.
                changeGoldIconVisibility(false)
            }

            SignedInState.SignedIn -> {
                // Refreshes the component state so update() has iconIsSet when the observer is
                // attached.
                syncGoldIconState()

                Handler(Looper.getMainLooper()).post {
                    goldIconActionLiveData.observeForever(goldIconObserver)
                }
            }

            else -> {
            }
        }
    }

    /**
     * Only stores the user's choice and clears the alert flags. It does not touch the component
     * directly.
     */
    fun setLipsiGoldIcon() {
        resetAlertRelatedFlags()

        LipsiUserDataManager.LipsiGoldIcon.saveLipsiGoldIconState(true)
    }

    fun resetLipsiGoldIcon() {
        resetAlertRelatedFlags()

        LipsiUserDataManager.LipsiGoldIcon.saveLipsiGoldIconState(false)
    }

    private fun resetAlertRelatedFlags() {
        goldIconHasBeenReset = false

        subscriptionExpiredAlertShown = false
    }

    private fun syncGoldIconState() {
        val context = LipsiApplication.instance

        // A component that was never changed reports the default state. Only an explicit ENABLED
        // state counts as set here.
        val goldIconComponentState = context.packageManager.getComponentEnabledSetting(ComponentName(context, APP_COMPONENT_GOLD))

        goldIconIsSetLiveData.postValue(goldIconComponentState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
    }

    internal fun changeGoldIconVisibility(iconShouldBeVisible: Boolean) {
        val context = LipsiApplication.instance

        // DONT_KILL_APP stops the state change from killing the running app process.
        context.packageManager.setComponentEnabledSetting(
            ComponentName(context, APP_COMPONENT_GOLD),
            if (iconShouldBeVisible)
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            else
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP
        )
        // Re-reading the state updates goldIconIsSetLiveData, so update() does not post the same
        // action again.
        syncGoldIconState()
    }

    fun getWeekLinkViews(): Int {

        var views = 0

        // The cutoff is in seconds: now divided by 1000, minus 604800 (7*24*60*60). At 1,000,000
        // seconds now, rows from 395,200 onward are summed.
        LipsiDatabase.get().viewsDAO.getLinkViews((System.currentTimeMillis() / 1000).toInt() - 7 *24 * 60 * 60).forEach {
            views += it.views
        }

        return views
    }

}
