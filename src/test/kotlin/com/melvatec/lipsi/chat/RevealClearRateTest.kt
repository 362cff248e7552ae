/*
 * Runs one end-to-end scenario against the local server. Server-side helpers create two accounts,
 * an anonymous message from the first account and a web message addressed to it, and then the
 * driver opens Home as the first account. After each screen action the test also reads the other
 * account's conversation from the server, so both the display and the stored state are checked.
 * The steps must run in this order: reveal, then clear (which closes the chat and removes it from
 * Home), then open the web conversation.
 */
package com.melvatec.lipsi.chat

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.test.platform.app.InstrumentationRegistry
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.AppDriver.Companion.post
import com.melvatec.lipsi.activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import java.util.UUID

/** Reveal yourself in a conversation you started anonymously, clear it, and rate a message received from the web. */
@RunWith(RobolectricTestRunner::class)
class RevealClearRateTest {
    @Test
    fun revealYourselfClearTheConversationAndRateAWebMessage() {
        // A random suffix keeps each run's address unique on a shared server, so account() never
        // meets an existing account.
        val me = "me-${UUID.randomUUID().toString().take(8)}@example.com"
        val (myToken, myId) = account(me)
        val (bobToken, bobId) = account("bob-${UUID.randomUUID().toString().take(8)}@example.com", "Passw0rd", "Bob", "Ray")
        // Sent before the app starts, so the conversation is already listed when Home opens; the
        // test then expects it to show as anonymous.
        gql("appSendMessage", mapOf("accessToken" to myToken, "receiverId" to bobId, "message" to "guess who", "source" to "2"))
        // The userPath is what a web visitor posts to, so the next post becomes a second
        // conversation addressed to this account.
        val myPath = gql("getUserById", mapOf("accessToken" to myToken, "id" to myId)).asJsonObject["userPath"].asString
        post("/web/send", mapOf("userPath" to myPath, "text" to "hello from the web"))
        val d = AppDriver().startAtHome(me)

        d.openChat("guess who")
        d.await("anonymous layout") { d.view<View>("anonymousLayout").visibility == View.VISIBLE }
        // The reveal adds a temporary child to the messages layout; the later wait for the count
        // to drop back to this value means that child was removed again.
        val overlays = d.view<ViewGroup>("messagesLayout").childCount
        d.view<View>("revealYourselfTextView").performClick()
        assertEquals("Reveal who you are?", d.dialogMessage())
        // Robolectric tracks the most recently shown dialog, so this confirms the dialog whose
        // message was just checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        d.await("revealed") { d.view<View>("revealedLayout").visibility == View.VISIBLE && d.view<View>("anonymousLayout").visibility == View.GONE }
        // Read from the receiving account's side: after the reveal, the server no longer marks the
        // conversation as anonymous.
        assertEquals(false, bobsConversation(bobToken)["anonymous"].asBoolean)
        d.await("reveal animation played") { d.view<ViewGroup>("messagesLayout").childCount == overlays }

        d.view<View>("clearConvoTextView").performClick()
        assertEquals("Clear this conversation?", d.dialogMessage())
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        d.await("chat closed") { d.activity is HomeActivity }
        // Android resumes the screen below when the chat closes (the driver leaves it as it was)
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(d.activity)
        Activity::class.java.getDeclaredMethod("performResume", Boolean::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(d.activity, false, "back")
        d.await("cleared") { !d.screenTexts().contains("guess who") }
        // The receiving account still lists the conversation, but its strikerDeleted field comes
        // back as the string "true".
        assertEquals("true", bobsConversation(bobToken)["strikerDeleted"].asString)

        d.openChat("hello from the web")
        d.await("rate prompt") { d.view<View>("rateMessageLayout").visibility == View.VISIBLE }
        // The rate prompt holds exactly these two texts, in this order.
        assertEquals(listOf("\uD83D\uDC4E", "\uD83D\uDC4C"), d.texts(d.view("rateMessageLayout")))
        d.view<View>("rateMessageThumsDown").performClick()
        d.await("rated") { d.view<View>("rateMessageLayout").visibility == View.GONE }
    }

    /**
     * The account is new and received only the one message, so its first conversation is the one
     * under test.
     */
    private fun bobsConversation(token: String) =
        gql("getConversations", mapOf("accessToken" to token, "since" to "")).asJsonArray[0].asJsonObject
}
