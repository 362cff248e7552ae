/*
 * Exercises a chat screen opened from Home. A second account sends a message after Home is up, so
 * it arrives live. The test then sends text from the app and confirms it both on screen and on the
 * server. A reply sent into the same conversation must appear without reopening the chat.
 */
package com.melvatec.lipsi.chat

import android.view.View
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** Open a conversation, see its messages, send text (not an empty one), receive the other side's. */
@RunWith(RobolectricTestRunner::class)
class SendTextTest {
    @Test
    fun openAConversationSendTextAndReceiveTheOtherSidesMessages() {
        val me = "me-${UUID.randomUUID().toString().take(8)}@example.com"
        val (_, myId) = account(me)
        val (bobToken, _) = account("bob-${UUID.randomUUID().toString().take(8)}@example.com", "Passw0rd", "Bob", "Ray")
        val d = AppDriver().startAtHome(me)
        gql("appSendMessage", mapOf("accessToken" to bobToken, "receiverId" to myId, "message" to "hi there", "source" to "2"))
        d.openChat("hi there")

        // This snapshot of the visible texts lets the test prove that a whitespace-only send adds
        // nothing; pump(500) gives any send time to show before the comparison.
        val shown = d.texts(d.view("messagesRecyclerView"))
        d.type("newMessageEditText", "   ").click("newMessageSendTextView").pump(500)
        assertEquals(shown, d.texts(d.view("messagesRecyclerView")))

        d.type("newMessageEditText", "hello Bob").click("newMessageSendTextView")
        // The input is emptied as soon as send is clicked, before the server confirms.
        assertEquals("", d.text("newMessageEditText"))
        d.await("sent text stored") { texts(bobToken).contains("hello Bob") }
        // The send button is disabled while a send is in flight, so waiting for it to be enabled
        // again marks the send as finished.
        d.await("sent text shown") { d.view<View>("newMessageSendTextView").isEnabled && d.texts(d.view("messagesRecyclerView")).contains("hello Bob") }

        val conversationId = gql("getConversations", mapOf("accessToken" to bobToken, "since" to "")).asJsonArray[0].asJsonObject["conversationId"].asString
        // Passing the conversationId routes the reply into the existing conversation instead of
        // opening a new one.
        gql("appSendMessage", mapOf("accessToken" to bobToken, "conversationId" to conversationId, "receiverId" to myId, "message" to "how are you?", "source" to "2"))
        d.await("received text") { d.texts(d.view("messagesRecyclerView")).contains("how are you?") }
    }

    /**
     * Flattens every message text across all of the account's conversations, so the caller does
     * not need to know which conversation holds the text.
     */
    private fun texts(token: String) = gql("getConversations", mapOf("accessToken" to token, "since" to "")).asJsonArray
        .flatMap { c -> c.asJsonObject["messages"].asJsonArray.map { it.asJsonObject["text"].asString } }
}
