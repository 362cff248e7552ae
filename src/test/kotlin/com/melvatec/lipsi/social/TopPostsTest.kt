/*
 * Seeds one public post by having one account message another and share that chat, then opens the
 * feed as a third account and runs each feed action on that post's row. Likes are checked on the
 * server through likes, and the unlike tap waits until likesInFlight, read by reflection from the
 * list fragments, is empty. Reports are found in the server state dump, and refresh is fired by
 * calling the SwipeRefreshLayout listener directly. The comments and web content screens are
 * opened and finished to come back to the same feed activity. Finally the user's own posts must
 * not list the seeded post.
 */
package com.melvatec.lipsi.social

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.AppDriver.Companion.state
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.CommentsActivity
import com.melvatec.lipsi.activity.SharedContentActivity
import com.melvatec.lipsi.activity.WebViewActivity
import com.melvatec.lipsi.databinding.ItemSharedPostBinding
import com.melvatec.lipsi.fragments.shared.LipsiBaseSharedPostsListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

/** The public feed shows posts, quotes and web content; like, unlike, report, open comments and web content, pull to refresh (reshuffles), feed choice. */
@RunWith(RobolectricTestRunner::class)
class TopPostsTest {
    @Test
    fun topPostsFeed() {
        val me = mail("ann")
        val (myToken, _) = account(me)
        val (bob, _) = account(mail("bob"), "Passw0rd", "Bob", "Feed")
        val (_, carlId) = account(mail("carl"), "Passw0rd", "Carl", "Feed")
        val post = share(bob, carlId, "Bob's best chat")
        val d = AppDriver().startAtHome(me)
        d.view<View>("sharedButton").performClick()
        d.await("top posts") { d.activity is SharedContentActivity && d.row("Bob's best chat") != null }
        // the row's binding holds the list that shows the post's messages
        assertNotNull(DataBindingUtil.getBinding<ItemSharedPostBinding>(d.row("Bob's best chat")!!)!!.messagesRecyclerView.adapter)
        // The test never creates this quote, so it comes from content the server already serves in
        // the feed.
        d.await("a quote") { d.row("A journey of a thousand miles begins with a single step.") != null }

        d.row("Bob's best chat")!!.findViewById<View>(R.id.likeButton).performClick()
        // the second tap counts only once the app has the server's answer to the first (until then it is dropped)
        d.await("like stored and answered") { likes(myToken, post) == 1 && d.row("Bob's best chat")!!.findViewById<TextView>(R.id.likesTextView).text == "1 like" && likesInFlight(d).isEmpty() }
        d.pump(500)
        d.row("Bob's best chat")!!.findViewById<View>(R.id.likeButton).performClick()
        d.await("unlike stored") { likes(myToken, post) == 0 }

        d.row("Bob's best chat")!!.findViewById<View>(R.id.moreTextView).performClick()
        // Item 0 of the row's menu is taken as the report entry; the next wait proves it by
        // finding the post id among the server's reports.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        // state() is searched as plain text, so any reports entry containing the post id passes.
        d.await("report stored") { state()["reports"].toString().contains(post) }
        d.await("reported message") { d.dialogMessage() == d.activity.getString(R.string.shared_content_report_dialog_success_title) }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val layout = d.view<SwipeRefreshLayout>("pullToRefreshLayout")
        // The count before refreshing is kept because a reshuffle must leave the same number of
        // items.
        val count = d.view<RecyclerView>("sharedPostsRecyclerView").adapter!!.itemCount
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        d.await("reshuffled") { !layout.isRefreshing && d.row("Bob's best chat") != null }
        assertEquals(count, d.view<RecyclerView>("sharedPostsRecyclerView").adapter!!.itemCount)

        // The feed activity is kept so the waits below can check by identity that finishing each
        // opened screen returns to this same instance.
        val feed = d.activity
        d.row("Bob's best chat")!!.findViewById<View>(R.id.commentsButtons).performClick()
        d.await("comments") { d.activity is CommentsActivity }
        d.activity.finish()
        d.await("back to the feed") { d.activity === feed }
        d.await("web content") { d.row("Ten small habits for a kinder day") != null }
        d.row("Ten small habits for a kinder day")!!.performClick()
        d.await("article") { d.activity is WebViewActivity }
        d.activity.finish()
        d.await("back to the feed") { d.activity === feed }

        d.view<View>("toolbarTitle").performClick()
        d.await("feed choice") { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.yourPostsButton) != null } }
        ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.findViewById<View>(R.id.yourPostsButton) }.last().performClick()
        d.await("your posts") { d.text("toolbarTitle") == d.activity.getString(R.string.lipsi_your_posts_title) }
        assertEquals(null, d.row("Bob's best chat"))
    }

    private fun mail(name: String) = "$name-${UUID.randomUUID().toString().take(8)}@example.com"

    /**
     * Sends one message so a conversation exists, then shares it publicly with the caption and
     * returns the new shared content id.
     */
    private fun share(token: String, toId: String, caption: String): String {
        val convo = gql("appSendMessage", mapOf("accessToken" to token, "receiverId" to toId, "message" to "chat for $caption", "source" to "2")).asJsonObject["conversationId"].asString
        return gql("shareConversation", mapOf("accessToken" to token, "conversationId" to convo, "sharedTo" to "public", "caption" to caption)).asJsonObject["sharedContentId"].asString
    }

    /**
     * Gathers the private blockedSharedContentLikes sets of all LipsiBaseSharedPostsListFragment
     * instances by reflection; the result is empty when no fragment holds an entry, and renaming
     * the field breaks it at run time.
     */
    private fun likesInFlight(d: AppDriver) = (d.activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<LipsiBaseSharedPostsListFragment>()
        .flatMap { LipsiBaseSharedPostsListFragment::class.java.getDeclaredField("blockedSharedContentLikes").apply { isAccessible = true }.get(it) as Set<*> }

    /**
     * first throws if the post is missing from the server's feed list, which fails the surrounding
     * wait attempt instead of returning a count.
     */
    private fun likes(token: String, post: String) = gql("getSharedContent", mapOf("accessToken" to token, "sharedByUserId" to "feed")).asJsonArray
        .map { it.asJsonObject }.first { it["sharedContentId"].asString == post }["likes"].asInt
}
