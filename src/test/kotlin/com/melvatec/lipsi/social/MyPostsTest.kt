/*
 * Has a second account message the user, then has both of them share that one conversation
 * publicly with different captions, so the feed holds a post by each. The test opens the shared
 * feed and switches to the user's own posts through the dialog behind the toolbar title. There
 * only the user's own caption must remain. It then removes that post through the row's menu,
 * checking the removal on the server with gql and on screen.
 */
package com.melvatec.lipsi.social

import android.content.DialogInterface
import android.view.View
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.SharedContentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

/** My posts list one's own shared conversations (not others'); removing one takes it off the server and the list. */
@RunWith(RobolectricTestRunner::class)
class MyPostsTest {
    @Test
    fun myPostsListAndRemove() {
        val me = "ann-${UUID.randomUUID().toString().take(8)}@example.com"
        val (myToken, myId) = account(me)
        val (bob, _) = account("bob-${UUID.randomUUID().toString().take(8)}@example.com", "Passw0rd", "Bob", "Mine")
        val convo = gql("appSendMessage", mapOf("accessToken" to bob, "receiverId" to myId, "message" to "hi from bob", "source" to "2")).asJsonObject["conversationId"].asString
        val post = gql("shareConversation", mapOf("accessToken" to myToken, "conversationId" to convo, "sharedTo" to "public", "caption" to "My own post")).asJsonObject["sharedContentId"].asString
        gql("shareConversation", mapOf("accessToken" to bob, "conversationId" to convo, "sharedTo" to "public", "caption" to "Bob's post"))
        val d = AppDriver().startAtHome(me)
        d.view<View>("sharedButton").performClick()
        // Waiting for the other account's post shows the public feed, which holds both posts, has
        // loaded before switching.
        d.await("top posts") { d.activity is SharedContentActivity && d.row("Bob's post") != null }
        d.view<View>("toolbarTitle").performClick()
        d.await("feed choice") { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.yourPostsButton) != null } }
        // last() picks the button from the newest shown dialog that holds yourPostsButton.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.findViewById<View>(R.id.yourPostsButton) }.last().performClick()
        d.await("my post") { d.row("My own post") != null }
        assertEquals(null, d.row("Bob's post"))

        d.row("My own post")!!.findViewById<View>(R.id.moreTextView).performClick()
        d.pump()
        // This positive button confirms the removal; the one pressed after the success message
        // closes that message.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The server's list for sharedByUserId mine must no longer hold the removed post's id.
        d.await("post removed") { gql("getSharedContent", mapOf("accessToken" to myToken, "sharedByUserId" to "mine")).asJsonArray.none { it.asJsonObject["sharedContentId"].asString == post } }
        d.await("removed message") { d.dialogMessage() == d.activity.getString(R.string.shared_content_remove_dialog_success_title) }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The list is checked last, once the success dialog is closed.
        d.await("post gone from the list") { d.row("My own post") == null }
    }
}
