/*
 * Builds the review case on the server before the app starts: one account messages another, the
 * receiver reports it, and a third account, the user, opens Home. The test walks the review
 * dialog, jumping the ViewPager to its last page so the got-it button appears and passing the
 * intro. It then swipes the top card left with synthetic touch events. gql checks that the message
 * is flagged toxic and the user's review list is empty. dialogView finds views by resource name in
 * whichever shown dialog holds them, waiting until one does.
 */
package com.melvatec.lipsi.social

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

/** A reported message of other people is reviewed from the Home card, through the intro pages, by swiping its card to ban it. */
@RunWith(RobolectricTestRunner::class)
class CommunityReviewTest {
    @Test
    fun reviewAReportedMessageBySwiping() {
        val me = "ann-${UUID.randomUUID().toString().take(8)}@example.com"
        val (myToken, _) = account(me)
        val (bob, _) = account("bob-${UUID.randomUUID().toString().take(8)}@example.com", "Passw0rd", "Bob", "Review")
        val (carl, carlId) = account("carl-${UUID.randomUUID().toString().take(8)}@example.com", "Passw0rd", "Carl", "Review")
        val convo = gql("appSendMessage", mapOf("accessToken" to bob, "receiverId" to carlId, "message" to "nobody likes you", "source" to "2")).asJsonObject["conversationId"].asString
        gql("report", mapOf("accessToken" to carl, "conversationId" to convo, "reason" to "bullying"))
        val d = AppDriver().startAtHome(me)
        d.await("review card") { d.view<View>("addonView").visibility == View.VISIBLE }
        d.view<View>("addonView").performClick()

        val pager = dialogView<ViewPager>(d, "communityReviewViewPager")
        // Before the last page the got-it button is hidden, so paging to the end is needed to
        // reveal it.
        assertEquals(View.GONE, dialogView<View>(d, "communityReviewGotItButton").visibility)
        pager.currentItem = pager.adapter!!.count - 1
        d.pump()
        dialogView<View>(d, "communityReviewGotItButton").performClick()
        // The intro text must include 1, matching the single message reported above.
        d.await("review intro") { dialogView<TextView>(d, "introTextView").text.contains("1") }
        dialogView<View>(d, "gotItButton").performClick()
        d.await("message card") { d.dialogTexts().contains("nobody likes you") }

        val swipe = dialogView<ViewGroup>(d, "swipeView")
        // The last child is taken as the card on top, since later children of a ViewGroup draw
        // over earlier ones.
        val card = swipe.getChildAt(swipe.childCount - 1)
        val t = SystemClock.uptimeMillis()
        // All four events share one down time and timestamp and keep y at 300 while x goes 400,
        // 300, 100, 50: a 350-pixel drag to the left.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 400f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 50f))
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 300f, 0))
        d.await("ban stored") {
            gql("getConversation", mapOf("accessToken" to bob, "conversationId" to convo)).asJsonObject["messages"].asJsonArray
                .any { it.asJsonObject["text"].asString == "nobody likes you" && it.asJsonObject["toxic"].asBoolean }
        }
        // Read only after the ban is stored; with its one reported message handled, the user's
        // review list must be empty.
        assertEquals(0, gql("getCommunityReviewMessages", mapOf("accessToken" to myToken)).asJsonArray.size())
        d.await("review closed") { ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(swipe.id) != null } }
    }

    private fun <T : View> dialogView(d: AppDriver, name: String): T {
        val id = d.activity.resources.getIdentifier(name, "id", d.activity.packageName)
        var found: T? = null
        // found is assigned inside the lambda so the view seen by the successful try can be
        // returned; last wins when several shown dialogs hold the id.
        d.await("dialog #$name") { found = ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.findViewById<T>(id) }.lastOrNull(); found != null }
        return found!!
    }
}
