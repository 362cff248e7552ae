package com.melvatec.lipsi.social

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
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

/** F2: my posts list one's own shared conversations (not others'); removing one takes it off the server and the list. */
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
        d.await("top posts") { d.activity is SharedContentActivity && row(d, "Bob's post") != null }
        d.view<View>("toolbarTitle").performClick()
        d.await("feed choice") { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.yourPostsButton) != null } }
        ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.findViewById<View>(R.id.yourPostsButton) }.last().performClick()
        d.await("my post") { row(d, "My own post") != null }
        assertEquals(null, row(d, "Bob's post"))

        row(d, "My own post")!!.findViewById<View>(R.id.moreTextView).performClick()
        d.pump()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        d.await("post removed") { gql("getSharedContent", mapOf("accessToken" to myToken, "sharedByUserId" to "mine")).asJsonArray.none { it.asJsonObject["sharedContentId"].asString == post } }
        d.await("removed message") { d.dialogMessage() == d.activity.getString(R.string.shared_content_remove_dialog_success_title) }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        d.await("post gone from the list") { row(d, "My own post") == null }
    }

    /** The shown row of a visible list that shows [text], scrolling the lists through to find it. */
    private fun row(d: AppDriver, text: String): View? {
        for (list in lists(d.activity.window.decorView)) {
            for (position in 0 until (list.adapter?.itemCount ?: 0)) {
                list.scrollToPosition(position)
                d.pump()
                (0 until list.childCount).map { list.getChildAt(it) }.lastOrNull { c -> d.texts(c).any { it.contains(text) } }?.let { return it }
            }
        }
        return null
    }

    private fun lists(v: View): List<RecyclerView> = if (v.visibility != View.VISIBLE) emptyList()
        else listOfNotNull(v as? RecyclerView) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } } ?: emptyList())
}
