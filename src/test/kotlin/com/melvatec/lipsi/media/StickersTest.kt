/*
 * Tests stickers end to end. Three subscription products are added to the billing test hooks
 * first. Unsubscribed, both sticker buttons must lead to the paywall, and a plan tap without a
 * queued purchase must leave it open. A queued weekly purchase then subscribes the user, and back
 * hands each closing screen's result to the chat. The test browses the collections (stickers,
 * preview, feed add and remove) and sends stickers from a collection, from the saved collections'
 * search and from the v1 search. Each send is checked by the server's last message path.
 */
package com.melvatec.lipsi.media

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.android.billingclient.api.BillingTestHooks
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.BrowseStickerpopActivity
import com.melvatec.lipsi.activity.MessageActivity
import com.melvatec.lipsi.activity.paywall.StickersPaywallV2Activity
import com.melvatec.lipsi.helper.StickersHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

/**
 * Not subscribed (billing unpaid), the sticker buttons lead to the paywall and nothing is bought; subscribed, the
 * collections are browsed (stickers, preview, add/remove to the feed) and stickers are sent from a collection, from the
 * saved collections' search (v2) and from the search (v1).
 */
@RunWith(RobolectricTestRunner::class)
class StickersTest {
    @Test
    fun stickersPaywallThenBrowseCollectionsAndSendStickers() {
        // Each product id is "vip_subscription_" plus its period, and the paywall reads its price
        // from here.
        for ((key, price) in listOf("month" to "$5.99", "week" to "$1.99", "year" to "$29.99"))
            BillingTestHooks.addProduct(SkuDetails("""{"productId":"vip_subscription_$key","type":"subs","price":"$price","freeTrialPeriod":"P3D"}"""))
        val me = "me-${UUID.randomUUID().toString().take(8)}@example.com"
        val (_, myId) = account(me)
        val (bobToken, _) = account("bob-${UUID.randomUUID().toString().take(8)}@example.com", "Passw0rd", "Bob", "Ray")
        val convo = gql("appSendMessage", mapOf("accessToken" to bobToken, "receiverId" to myId, "message" to "stickers please", "source" to "2"))
            .asJsonObject["conversationId"].asString
        val d = AppDriver().startAtHome(me)
        d.openChat("stickers please")

        d.view<View>("openStickerpopButton").performClick()
        // Unsubscribed, the v1 search field is hidden and only the banner leads on, to the
        // paywall.
        assertEquals(View.GONE, d.view<View>("searchStickerpopEditText").visibility)
        d.view<View>("stickerpopBannerView").performClick()
        d.await("paywall") { d.activity is StickersPaywallV2Activity }
        d.view<View>("closeButton").performClick()
        d.await("chat again") { d.activity is MessageActivity }

        d.view<View>("openStickerpopV2Button").performClick()
        // The wait ends once the month and year prices from the products above are shown.
        d.await("paywall offers") { d.activity is StickersPaywallV2Activity && d.screenTexts().containsAll(listOf("$5.99", "$29.99")) }
        // No purchase is queued yet, so this tap must buy nothing and leave the paywall open and
        // not finishing.
        d.view<View>("secondStickerpopOption").performClick()
        d.pump(1000)
        assertEquals(false to StickersPaywallV2Activity::class.java, d.activity.isFinishing to d.activity.javaClass)
        // The next billing flow returns this weekly purchase, so the second tap on the same option
        // subscribes.
        BillingTestHooks.purchaseOnNextFlow(Purchase("""{"productId":"vip_subscription_week","purchaseToken":"t-e7"}""", "sig"))
        d.view<View>("secondStickerpopOption").performClick()
        // The paywall closes, and back delivers its result to the chat, which opens the
        // collections browser.
        back(d)

        // Three collections must be shown after subscribing, and the unlock prompt must be hidden.
        d.await("collections") { d.activity is BrowseStickerpopActivity && shown(d, "stickerpopCollectionRecyclerView") == 3 }
        assertEquals(View.GONE, d.view<View>("unlockStickersContainer").visibility)
        // Any dialogs still shown are dismissed before clicking the list.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        d.view<RecyclerView>("stickerpopCollectionRecyclerView").getChildAt(0).performClick()
        // The first collection must show four stickers under its toolbar title.
        d.await("collection stickers") { shown(d, "collectionStickersRecyclerView") == 4 }
        assertEquals("Happy cats", d.view<Toolbar>("stickerHeaderToolbar").title)
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        val sticker = d.view<RecyclerView>("collectionStickersRecyclerView").getChildAt(0)
        // A long press opens the preview dialog, and the touch ending it closes the preview.
        sticker.performLongClick()
        d.await("preview") { shownDialogWith("stickerPreviewImageView") }
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        d.await("preview closed") { !shownDialogWith("stickerPreviewImageView") }
        // The floating button's label after each of three clicks: remove, add, remove. The
        // collection therefore ends in the feed, which the next assertion checks.
        for (label in listOf(R.string.lipsi_stickerpop_remove_collection, R.string.lipsi_stickerpop_add_collection, R.string.lipsi_stickerpop_remove_collection)) {
            d.view<View>("floatingButton").performClick()
            d.await("button shows ${d.activity.getString(label)}") { d.texts(d.view("floatingButton")).contains(d.activity.getString(label)) }
        }
        assertEquals(listOf("Happy cats"), StickersHelper.getStickerpopStickersFeed()!!.collections.map { it.name })
        // Tapping the sticker closes the browser. back then hands its result to the chat, which
        // sends the sticker.
        sticker.performClick()
        back(d)
        d.await("collection sticker sent") { messages(bobToken, convo).last().endsWith("/static/stickerpop-10101.png") }

        d.view<View>("openStickerpopV2Button").performClick()
        // The saved collections list must hold the one collection added to the feed above.
        d.await("saved collections") { shown(d, "feedCollectionsRecyclerView") == 1 }
        d.view<EditText>("searchStickersEditText").setText("morning")
        // Searching "morning" must show four stickers. The second is sent.
        d.await("v2 search") { shown(d, "feedStickersRecyclerView") == 4 }
        d.view<RecyclerView>("feedStickersRecyclerView").getChildAt(1).performClick()
        d.await("searched sticker sent") { messages(bobToken, convo).last().endsWith("/static/stickerpop-10302.png") }

        d.view<View>("openStickerpopButton").performClick()
        d.view<EditText>("searchStickerpopEditText").setText("party")
        // The v1 search for "party" must show three stickers. The third is sent and must appear in
        // the chat too.
        d.await("v1 search") { shown(d, "stickerpopRecyclerView") == 3 }
        d.view<RecyclerView>("stickerpopRecyclerView").getChildAt(2).performClick()
        d.await("v1 sticker sent") { messages(bobToken, convo).last().endsWith("/static/stickerpop-10203.png") }
        d.await("sticker in the chat") { d.texts(d.view("messagesRecyclerView")).any { it.endsWith("/static/stickerpop-10203.png") } }
    }

    /** Waits for the shown screen to close, then hands its result to the chat below and resumes it, as Android does. */
    private fun back(d: AppDriver) {
        // Kept because d.activity changes to the chat once this screen is gone.
        val closed: Activity = d.activity
        d.await("${closed.javaClass.simpleName} closed") { d.activity is MessageActivity }
        // The closed screen's own intent, result code and result data are handed to the chat, then
        // the chat is resumed.
        shadowOf(d.activity).receiveResult(closed.intent, shadowOf(closed).resultCode, shadowOf(closed).resultIntent)
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(d.activity)
        d.pump()
    }

    /** How many items the list [name] shows (0 while hidden or not laid out). */
    private fun shown(d: AppDriver, name: String) = d.view<RecyclerView>(name).let { if (it.isShown && it.childCount > 0) it.adapter!!.itemCount else 0 }

    /**
     * True while any showing dialog contains a view with this id name, looked up at runtime.
     */
    private fun shownDialogWith(id: String) = ShadowDialog.getShownDialogs().any { dialog ->
        dialog.isShowing && dialog.findViewById<View>(dialog.context.resources.getIdentifier(id, "id", dialog.context.packageName)) != null }

    /**
     * Message texts of the conversation as the server returns them, last one newest.
     */
    private fun messages(token: String, convo: String) = gql("getConversation", mapOf("accessToken" to token, "conversationId" to convo))
        .asJsonObject["messages"].asJsonArray.map { it.asJsonObject["text"].asString }
}
