/*
 * Creates three accounts: the second sends the user a GIF URL and then a text in the same
 * conversation, and the third sends one message. The GIF's media info is put into preferences
 * before the app starts. The test long-presses the GIF row, taps Forward, and waits for Home to
 * ask for a conversation. It then opens the third user's conversation and checks, on the server
 * and on screen, that the text "Forwarded: " followed by the URL arrived there.
 */
package com.melvatec.lipsi.chat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.LocalServer
import com.melvatec.lipsi.activity.HomeActivity
import com.melvatec.lipsi.helper.JsonConverter
import com.melvatec.lipsi.helper.LipsiMessagesHelper
import com.melvatec.lipsi.helper.LipsiPreferences
import com.melvatec.lipsi.model.ui.messages.GifMessageAdapterModel
import com.melvatec.lipsi.views.adapters.messages.LipsiMessagesAdapter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** Long press a GIF message, forward it, pick another conversation on Home, and it is sent there. */
@RunWith(RobolectricTestRunner::class)
class ForwardTest {
    @Test
    fun forwardAGifToAnotherConversation() {
        val me = "me-${UUID.randomUUID().toString().take(8)}@example.com"
        val (_, myId) = account(me)
        val (bobToken, _) = account("bob-${UUID.randomUUID().toString().take(8)}@example.com", "Passw0rd", "Bob", "Ray")
        val (carolToken, _) = account("carol-${UUID.randomUUID().toString().take(8)}@example.com", "Passw0rd", "Carol", "Doe")
        // a GIF from Giphy's media host (only Giphy GIFs can be forwarded), served by the local server
        val gif = LocalServer.ensureStarted() + "/static/media.giphy.com/wave.gif"
        // The returned conversationId is reused, so the text that follows lands in the same
        // conversation and can be used to open it from Home.
        val bobs = gql("appSendMessage", mapOf("accessToken" to bobToken, "receiverId" to myId, "message" to gif, "source" to "2")).asJsonObject["conversationId"].asString
        gql("appSendMessage", mapOf("accessToken" to bobToken, "conversationId" to bobs, "receiverId" to myId, "message" to "look at this", "source" to "2"))
        gql("appSendMessage", mapOf("accessToken" to carolToken, "receiverId" to myId, "message" to "hi from carol", "source" to "2"))
        // the device has looked this GIF up before: the app fetches media info from no loopback address
        LipsiPreferences.set("MEDIA_$gif", JsonConverter.toJson(LipsiMessagesHelper.MediaInfo(gif, "image/gif", 1000)))
        val d = AppDriver().startAtHome(me)
        d.openChat("look at this")

        val messages = d.view<RecyclerView>("messagesRecyclerView")
        val adapter = messages.adapter as LipsiMessagesAdapter
        // Waits first for a GIF entry in the adapter's model, then for its row's view holder,
        // since rows are laid out after the data arrives.
        d.await("GIF shown") { adapter.dataModel.any { it is GifMessageAdapterModel } }
        val at = adapter.dataModel.indexOfFirst { it is GifMessageAdapterModel }
        d.await("GIF row") { messages.findViewHolderForAdapterPosition(at) != null }
        messages.findViewHolderForAdapterPosition(at)!!.itemView.performLongClick()
        // Pumping lets the long-press menu appear before the search.
        d.pump()
        // Searches the whole window for a visible TextView that reads "Forward", so the option is
        // found by its text and not by an id.
        all(d.activity.window.decorView).filterIsInstance<TextView>().first { it.isShown && it.text.toString() == "Forward" }.performClick()

        d.await("Home asks for a conversation") { d.activity is HomeActivity && d.view<View>("selectConversationLayout").visibility == View.VISIBLE }
        d.openChat("hi from carol")
        // Polls the third user's first conversation on the server until its lastText is the
        // forwarded line.
        d.await("forwarded") { gql("getConversations", mapOf("accessToken" to carolToken, "since" to "")).asJsonArray[0].asJsonObject["lastText"].asString == "Forwarded: $gif" }
        d.await("forwarded shown") { d.texts(d.view("messagesRecyclerView")).contains("Forwarded: $gif") }
    }

    /**
     * Collects the view and all of its descendants, depth first, the view itself coming first.
     */
    private fun all(view: View): List<View> =
        listOf(view) + ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
}
