/*
 * Takes the app through three Gold states using the billing test hooks. A one-month product with a
 * three-day trial is registered. The Gold launcher alias is enabled before start, so the app finds
 * the icon on without a subscription and turns it off, after which settings shows the expired
 * dialog. The paywall is opened from the profile views entry: a subscribe with no purchase queued
 * leaves Gold inactive, while one with a queued purchase activates it and offers the icon change,
 * which enables the alias again.
 */
package com.melvatec.lipsi.profile

import android.content.ComponentName
import android.content.pm.PackageManager
import android.view.View
import com.android.billingclient.api.BillingTestHooks
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.HomeActivity
import com.melvatec.lipsi.activity.SettingsActivity
import com.melvatec.lipsi.activity.paywall.GoldListPaywallActivity
import com.melvatec.lipsi.billing.BillingManager
import com.melvatec.lipsi.helper.manager.LipsiGoldManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

/** Gold: the expired dialog when the Gold icon outlived the subscription; the offer, unpaid; paid, the change-icon dialog. */
@RunWith(RobolectricTestRunner::class)
class GoldTest {
    @Test
    fun goldExpiredThenOfferUnpaidThenPaidChangesTheIcon() {
        // The sku is looked up through the app's own key table; !! fails the test at once if the
        // key is unknown.
        val sku = BillingManager.Helper.getSubscriptionIdByKey("gold_subscription_month")!!
        // subscriptionPeriod and freeTrialPeriod are ISO 8601 durations, one month and three days;
        // the price string is what the paywall must show.
        BillingTestHooks.addProduct(SkuDetails("""{"productId":"$sku","type":"subs","price":"$4.99","title":"Lipsi Gold",
            "description":"Gold","subscriptionPeriod":"P1M","freeTrialPeriod":"P3D"}"""))
        // The Gold icon is still on from a subscription that has ended.
        val app = RuntimeEnvironment.getApplication()
        // The Gold icon is the component named after HomeActivity with a .Gold suffix; enabling it
        // here leaves the icon on with no subscription.
        val goldIcon = ComponentName(app, HomeActivity::class.java.name + ".Gold")
        app.packageManager.setComponentEnabledSetting(goldIcon, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)

        val d = AppDriver().startAtHome("me-${UUID.randomUUID().toString().take(8)}@example.com")
        d.await("icon reset") { LipsiGoldManager.goldIconHasBeenReset }
        // The reset must leave that component disabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.packageManager.getComponentEnabledSetting(goldIcon))
        d.view<View>("profileImageView").performClick()
        d.await("link page") { d.view<View>("toolbarIcon").isShown }
        d.view<View>("toolbarIcon").performClick()
        d.await("Gold expired dialog") { d.activity is SettingsActivity && d.dialogTexts().any { it.contains(app.getString(R.string.gold_subscription_has_expired_icon)) } }
        // Dismissing every shown dialog keeps them from counting as showing in the later isShowing
        // check.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }

        d.view<View>("profileViewsCount").performClick()
        d.await("Gold offer") { d.activity is GoldListPaywallActivity && d.text("priceTextView").contains("$4.99") }
        d.view<View>("subscribeButton").performClick()
        // No purchase is queued for this flow, so after the pump Gold stays inactive and the
        // paywall stays open.
        d.pump(1000)
        assertFalse(LipsiGoldManager.goldSubscriptionIsActive)
        assertTrue(d.activity is GoldListPaywallActivity && !d.activity.isFinishing)

        // Queues a purchase whose productId matches the registered sku for the next billing flow.
        BillingTestHooks.purchaseOnNextFlow(Purchase("""{"productId":"$sku","purchaseToken":"t-g7","purchaseTime":1}""", "sig"))
        d.view<View>("subscribeButton").performClick()
        // The button id is resolved by name at run time, then looked for in each shown dialog.
        val change = app.resources.getIdentifier("changeIconButton", "id", app.packageName)
        d.await("change-icon dialog") { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(change) != null } }
        assertTrue(LipsiGoldManager.goldSubscriptionIsActive)
        // Several shown dialogs may hold the button, so the last one in the list is clicked.
        ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<View>(change) }.last().performClick()
        d.await("icon changed") { d.dialogMessage() == app.getString(R.string.app_icon_has_been_changed) }
        d.await("Gold icon on") { app.packageManager.getComponentEnabledSetting(goldIcon) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED }
    }
}
