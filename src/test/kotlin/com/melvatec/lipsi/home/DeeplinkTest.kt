/*
 * Sends intents to HomeActivity while it is open. A claim link with an empty code must leave Home
 * as it is. A claim link with a real code must open the claimed chat without adding a conversation
 * on the server. Text shared from another app must show a conversation picker, and the text must
 * go to the conversation the test picks. The final check confirms on the server that the shared
 * text was stored.
 */
package com.melvatec.lipsi.home

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.AppDriver.Companion.post
import com.melvatec.lipsi.AppDriver.Companion.state
import com.melvatec.lipsi.activity.HomeActivity
import com.melvatec.lipsi.activity.MessageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** A claim deeplink and text shared in from another app on Home; an empty code is ignored. */
@RunWith(RobolectricTestRunner::class)
class DeeplinkTest {
    @Test
    fun deeplinkClaimsAndSharedTextGoesToAPickedConversationButAnEmptyCodeIsIgnored() {
        val (bobToken, bobId) = account("bob-${UUID.randomUUID().toString().take(8)}@example.com", "Passw0rd", "Bob", "Ray")
        val userPath = gql("getUserById", mapOf("accessToken" to bobToken, "id" to bobId)).asJsonObject["userPath"].asString
        val code = post("/web/send", mapOf("userPath" to userPath, "text" to "guess who"))["code"].asString
        val d = AppDriver().startAtHome("me-${UUID.randomUUID().toString().take(8)}@example.com")
        // state() reports the server's conversation count, so the test can compare it after the
        // claim.
        val conversationsBefore = state()["conversations"].asInt

        // With nothing after "claim/", the link is ignored and Home stays in front.
        d.open(Intent(Intent.ACTION_VIEW, Uri.parse("lipsi://claim/")).setClassName(d.activity, HomeActivity::class.java.name)).pump()
        assertTrue(d.activity is HomeActivity)

        d.open(Intent(Intent.ACTION_VIEW, Uri.parse("lipsi://claim/$code")).setClassName(d.activity, HomeActivity::class.java.name))
        d.await("claimed chat") { d.activity is MessageActivity && d.texts(d.view("messagesRecyclerView")).contains("guess who") }
        // Claiming takes over the web visitor's existing conversation, so the server's total stays
        // the same.
        assertEquals(conversationsBefore, state()["conversations"].asInt)

        d.open(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shared hello")
            .setClassName(d.activity, HomeActivity::class.java.name))
        d.await("share banner") { d.activity is HomeActivity && d.view<View>("selectConversationLayout").visibility == View.VISIBLE && d.screenTexts().contains("guess who") }
        val list = d.view<RecyclerView>("conversationsRecyclerView")
        (0 until list.childCount).map { list.getChildAt(it) }.first { d.texts(it).contains("guess who") }.performClick()
        d.await("shared text sent") { d.activity is MessageActivity && d.texts(d.view("messagesRecyclerView")).contains("shared hello") }
        // The sent text must also reach the server, so the test reads it from the receiving
        // account's side.
        d.await("shared text stored") {
            gql("getConversations", mapOf("accessToken" to bobToken, "since" to "")).asJsonArray
                .flatMap { c -> c.asJsonObject["messages"].asJsonArray.map { it.asJsonObject["text"].asString } }.contains("shared hello")
        }
    }
}
