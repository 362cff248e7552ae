/*
 * Tests swiping a conversation on Home. Bob and Carol each message me. First, with no active
 * network, swiping and tapping a row's button only shows the network error dialog. Then the
 * rightmost button removes Bob's conversation, checked on screen and on the server, and the next
 * button blocks Carol after a reason is picked from a list. swipeAndTap drives the list with
 * synthetic touch events and draws it between moves so the swipe can open the row's underlay.
 */
package com.melvatec.lipsi.home

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration
import java.util.UUID

/** Swipe a conversation on Home: remove it, or block the other with a reason; offline only the offline dialog. */
@RunWith(RobolectricTestRunner::class)
class SwipeConversationTest {
    @Test
    fun swipeAConversationToRemoveItOrBlockTheOtherButNotOffline() {
        val (bobToken, _) = account("bob-${UUID.randomUUID().toString().take(8)}@example.com", "Passw0rd", "Bob", "Ray")
        val (carolToken, _) = account("carol-${UUID.randomUUID().toString().take(8)}@example.com", "Passw0rd", "Carol", "Doe")
        val me = "me-${UUID.randomUUID().toString().take(8)}@example.com"
        val (_, myId) = account(me)
        gql("appSendMessage", mapOf("accessToken" to bobToken, "receiverId" to myId, "message" to "from bob", "source" to "2"))
        gql("appSendMessage", mapOf("accessToken" to carolToken, "receiverId" to myId, "message" to "from carol", "source" to "2"))
        LipsiUser.hadChatbotConversation = true // no support chat row moving in while swiping
        val d = AppDriver().startAtHome(me)
        d.await("conversations") { d.screenTexts().containsAll(listOf("from bob", "from carol")) }

        // Offline is simulated by clearing the active network info. The saved value is put back so
        // the later swipes run online.
        val connectivity = d.activity.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // Button 0 would remove the row, but offline the only result must be the error dialog.
        swipeAndTap(d, "from bob", 0)
        assertEquals(d.activity.getString(R.string.error_network_unreachable), d.dialogMessage())
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        shadowOf(connectivity).setActiveNetworkInfo(network)

        swipeAndTap(d, "from bob", 0)
        // The positive button confirms removal.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        d.await("removed") { !d.screenTexts().contains("from bob") }
        // Checked from Bob's side: he has only this conversation, so it is at index 0.
        // receiverDeleted reports that I, the receiver, removed it.
        d.await("removed on the server") {
            gql("getConversations", mapOf("accessToken" to bobToken, "since" to "")).asJsonArray[0].asJsonObject["receiverDeleted"].asString == "true"
        }

        // Button 1 is the second from the right, the block action. Its dialog lists reasons, and
        // the first reason is picked.
        swipeAndTap(d, "from carol", 1)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        // Carol's block is proven by the server refusing her next message. runCatching turns that
        // thrown error into isFailure.
        d.await("carol blocked") {
            runCatching { gql("appSendMessage", mapOf("accessToken" to carolToken, "receiverId" to myId, "message" to "again", "source" to "2")) }.isFailure
        }
    }

    /** Swipes the conversation row showing [text] to the left, then taps its underlay button number [button] (0 = rightmost). */
    private fun swipeAndTap(d: AppDriver, text: String, button: Int) {
        // Lets pending layout and animations settle before rows are looked up, so the row
        // positions are current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        val list = d.view<RecyclerView>("conversationsRecyclerView")
        // Only laid-out children are searched, so the row must be on screen. first throws if no
        // row shows the text.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { d.texts(it).contains(text) }
        val at = IntArray(2).also { list.getLocationOnScreen(it) }
        // Each event is stamped 10 ms after the previous one, so the gesture has a duration and
        // velocity to measure.
        var time = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float, y: Float) {
            // The event is built at screen coordinates and then shifted back. Its raw position is
            // on screen while getX and getY are relative to the list.
            val event = MotionEvent.obtain(time, time, action, x + at[0], y + at[1], 0)
            event.offsetLocation(-at[0].toFloat(), -at[1].toFloat())
            list.dispatchTouchEvent(event)
            event.recycle()
            time += 10
        }
        // a tap off the rows closes a row left open
        touch(MotionEvent.ACTION_DOWN, 10f, -5f)
        touch(MotionEvent.ACTION_UP, 10f, -5f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // Row top and bottom are relative to the list, so y is the row's vertical middle in list
        // coordinates.
        val y = (row.top + row.bottom) / 2f
        // The bitmap is only a drawing target. Drawing the list after each move runs the code that
        // paints the swiped row and its underlay.
        val bitmap = Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888)
        // The drag starts at 90% of the row width and moves left in ten 9% steps. Step 5 is at
        // 45%, and step 10 reaches 0.
        touch(MotionEvent.ACTION_DOWN, row.width * 0.9f, y)
        for (step in 1..10) {
            touch(MotionEvent.ACTION_MOVE, row.width * (0.9f - step * 0.09f), y)
            list.draw(Canvas(bitmap))
        }
        touch(MotionEvent.ACTION_UP, 0f, y)
        // Twenty 50 ms idles, one second in all, each with a draw, let the released row finish
        // settling open.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); list.draw(Canvas(bitmap)) }
        // Underlay buttons are 80 dp wide, converted here to pixels. Button k is tapped at its
        // centre, right minus width times (k + 0.5). With density 2, button 0 is at right minus 80
        // px and button 1 at right minus 240 px.
        val width = d.activity.resources.displayMetrics.density * 80
        touch(MotionEvent.ACTION_DOWN, row.right - width * (button + 0.5f), y)
        touch(MotionEvent.ACTION_UP, row.right - width * (button + 0.5f), y)
        d.pump(400)
    }
}
