/*
 * Checks how many Home launches pass before the Gold paywall appears, that tapping subscribe
 * without a paid purchase leaves the user unsubscribed, and that the next launch is back on Home.
 * The loop relaunches through the driver and reads HomeActivity's launchCount after each launch
 * that lands on Home. The count is never read from the paywall screen.
 */
package com.melvatec.lipsi.home

import android.view.View
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.activity.HomeActivity
import com.melvatec.lipsi.activity.addons.PaywallAddon
import com.melvatec.lipsi.activity.paywall.GoldListPaywallActivity
import com.melvatec.lipsi.helper.LipsiPreferences
import com.melvatec.lipsi.helper.manager.LipsiGoldManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** The Gold paywall opens on the 4th launch (not before, not on the 5th); unpaid billing buys nothing. */
@RunWith(RobolectricTestRunner::class)
class GoldPaywallTest {
    @Test
    fun goldPaywallOpensOnTheFourthLaunchOnly() {
        val d = AppDriver().startAtHome("me-${UUID.randomUUID().toString().take(8)}@example.com")
        LipsiPreferences.set(PaywallAddon.PAYWALL_SHOWN_FIRST, false) // the first paywall not seen yet on this device
        // launches holds the count from the last launch that landed on Home. It is never read from
        // the paywall, which is not a HomeActivity.
        var launches = (d.activity as HomeActivity).launchCount
        // The bound of 5 ends the loop if the paywall never shows. The assertion below then
        // reports the count instead of the test hanging.
        while (launches < 5) {
            d.start().pump(500)
            // Leaves before the cast below, which would fail on the paywall. For example, if Home
            // reports 1, 2 and 3, the next start shows the paywall and launches stays at 3.
            if (d.activity is GoldListPaywallActivity) break
            // Any screen other than Home or the paywall fails here, and the message names the
            // launch number.
            assertTrue("launch ${launches + 1}: ${d.activity}", d.activity is HomeActivity)
            launches = (d.activity as HomeActivity).launchCount
        }
        assertEquals("launches before the paywall", 3, launches)
        assertTrue(d.activity is GoldListPaywallActivity)
        // No purchase has been queued for the billing flow, so the tap must neither close the
        // paywall nor turn Gold on.
        d.view<View>("subscribeButton").performClick()
        d.pump(500)
        assertTrue(d.activity is GoldListPaywallActivity)
        assertFalse(LipsiGoldManager.goldSubscriptionIsActive)
        d.view<View>("closeButton").performClick()
        d.await("back on Home") { d.activity is HomeActivity }

        // A fifth launch must land on Home again, so the paywall opens only on the fourth.
        d.start().pump(500)
        assertTrue(d.activity is HomeActivity)
    }
}
