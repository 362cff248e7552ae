/*
 * Tests comments on a shared post. Bob shares a conversation publicly with a caption and one
 * comment, then a third account opens the feed, scrolls until the post shows and opens its
 * comments. A new comment must be stored on the server in order after the first one and shown in
 * the list. After Bob removes the post, a comment that fails must keep its text in the field and
 * leave the list.
 */
package com.melvatec.lipsi.media

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.activity.CommentsActivity
import com.melvatec.lipsi.activity.SharedContentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** The comments of a shared post are listed and a new one is stored; a comment that fails keeps its typed text. */
@RunWith(RobolectricTestRunner::class)
class CommentsTest {
    @Test
    fun listCommentsOfAPostAndAddOne() {
        val (bobToken, _) = account("bob-${UUID.randomUUID().toString().take(8)}@example.com", "Passw0rd", "Bob", "Ray")
        val (_, carlId) = account("carl-${UUID.randomUUID().toString().take(8)}@example.com", "Passw0rd", "Carl", "Fox")
        // The post needs a conversation to share, so Bob first messages Carl.
        val convo = gql("appSendMessage", mapOf("accessToken" to bobToken, "receiverId" to carlId, "message" to "a chat", "source" to "2"))
            .asJsonObject["conversationId"].asString
        val post = gql("shareConversation", mapOf("accessToken" to bobToken, "conversationId" to convo, "sharedTo" to "public",
            "caption" to "Comment on me")).asJsonObject["sharedContentId"].asString
        gql("shareContentComment", mapOf("accessToken" to bobToken, "sharedContentId" to post, "comment" to "First!"))
        val d = AppDriver().startAtHome("me-${UUID.randomUUID().toString().take(8)}@example.com")

        d.view<View>("sharedButton").performClick()
        // The feed mixes posts, quotes and articles in a random order: scroll down until the post shows.
        d.await("post in the feed") { d.activity is SharedContentActivity && (d.screenTexts().contains("Comment on me")
            || d.view<RecyclerView>("sharedPostsRecyclerView").scrollBy(0, 200).let { false }) }
        // The button is found by id name at runtime through getIdentifier, inside the row that
        // shows the caption.
        row(d, "Comment on me").findViewById<View>(d.activity.resources.getIdentifier("commentsButtons", "id", d.activity.packageName)).performClick()
        d.await("comments") { d.activity is CommentsActivity && d.texts(d.view("messagesRecyclerView")).contains("First!") }

        d.type("newMessageEditText", "Great chat").click("newMessageSendTextView")
        // The server must return both comments in this order: the seeded one, then the new one.
        d.await("comment stored") { comments(bobToken, post) == listOf("First!", "Great chat") }
        // The send button being enabled again shows the send finished.
        d.await("comment shown") { d.texts(d.view("messagesRecyclerView")).contains("Great chat") && d.view<View>("newMessageSendTextView").isEnabled }

        // Removing the post on the server makes the next comment fail.
        gql("removeSharedContent", mapOf("accessToken" to bobToken, "sharedContentId" to post))
        d.type("newMessageEditText", "Too late").click("newMessageSendTextView")
        d.await("text kept") { d.text("newMessageEditText") == "Too late" && d.view<View>("newMessageSendTextView").isEnabled }
        // The failed comment must not stay in the list, even though its text stays in the field.
        d.await("failed comment dropped") { !d.texts(d.view("messagesRecyclerView")).contains("Too late") }
        // Filtering to the two known texts checks that they are still shown and in order, ignoring
        // other text in the list.
        assertEquals(listOf("First!", "Great chat"), d.texts(d.view<View>("messagesRecyclerView")).filter { it in listOf("First!", "Great chat") })
    }

    /**
     * Returns the list row that shows the text. rows walks the view tree in order and collects
     * each direct child of any RecyclerView before that child's own rows, and last then picks the
     * innermost or latest match.
     */
    private fun row(d: AppDriver, text: String): View {
        fun rows(v: View): List<View> = (v as? ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) }
            .flatMap { c -> (if (g is RecyclerView) listOf(c) else emptyList()) + rows(c) } } ?: emptyList()
        return rows(d.activity.window.decorView).last { d.texts(it).contains(text) }
    }

    /**
     * Comment texts as the server returns them, in its order.
     */
    private fun comments(token: String, post: String) = gql("getSharedContentComments", mapOf("accessToken" to token, "sharedContentId" to post))
        .asJsonArray.map { it.asJsonObject["comment"].asString }
}
