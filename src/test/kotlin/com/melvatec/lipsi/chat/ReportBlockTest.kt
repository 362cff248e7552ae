/*
 * Opens a conversation that another user started, then reports that user through the menu and
 * checks that the server's state records the reporter, the reported user and the reason. Blocking
 * goes through the same kind of reason list, and the server's block list is checked. Sending while
 * blocked brings up the Unblock user dialog; confirming it sends the message, which is checked on
 * the other user's side, and leaves no blocks.
 */
package com.melvatec.lipsi.chat

import android.content.DialogInterface
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.AppDriver.Companion.state
import com.melvatec.lipsi.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.UUID

/** Report the other user for a reason, block them for a reason, then unblock them from the blocked dialog when writing again. */
@RunWith(RobolectricTestRunner::class)
class ReportBlockTest {
    @Test
    fun reportAndBlockTheOtherUserThenUnblockWhenWritingAgain() {
        val me = "me-${UUID.randomUUID().toString().take(8)}@example.com"
        val (myToken, myId) = account(me)
        val (bobToken, bobId) = account("bob-${UUID.randomUUID().toString().take(8)}@example.com", "Passw0rd", "Bob", "Ray")
        gql("appSendMessage", mapOf("accessToken" to bobToken, "receiverId" to myId, "message" to "you again", "source" to "2"))
        val d = AppDriver().startAtHome(me)
        d.openChat("you again")

        // Item 1 of the reasons is Harassment, which the server stores in lower case.
        shadowOf(d.activity).clickMenuItem(R.id.action_report)
        val reasons = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("Report user for", reasons.title)
        assertEquals(listOf("Spam", "Harassment", "Hate speech", "Other"), reasons.items.map { it.toString() })
        reasons.clickOnItem(1)
        d.await("reported") { d.dialogMessage() == "User reported." }
        // The server's state is read directly, and its last report is taken to be the one just
        // made.
        val report = state()["reports"].asJsonArray.last().asJsonObject
        assertEquals(listOf(myId, bobId, "harassment"), listOf("reporterId", "reportedId", "reason").map { report[it].asString })
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        shadowOf(d.activity).clickMenuItem(R.id.action_block)
        // Item 0 of the reasons, Spam, becomes the stored reason of the single block.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        d.await("blocked") { d.dialogMessage() == "User blocked." }
        assertEquals("spam", blocks(myToken).single().asJsonObject["reason"].asString)
        ShadowAlertDialog.getLatestAlertDialog().cancel() // back: the chat stays open

        // Sending while blocked brings up the Unblock user dialog. Confirming it unblocks the user
        // and then sends, which the other user's lastText and the empty block list show.
        d.type("newMessageEditText", "sorry").click("newMessageSendTextView")
        d.await("blocked dialog") { shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title == "Unblock user" }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        d.await("sent after unblocking") { gql("getConversations", mapOf("accessToken" to bobToken, "since" to "")).asJsonArray[0].asJsonObject["lastText"].asString == "sorry" }
        assertEquals(0, blocks(myToken).size())
    }

    private fun blocks(token: String) = gql("getBlocks", mapOf("accessToken" to token)).asJsonArray
}
