/*
 * Tests the GIF picker in a chat with Bob. The test opens the picker dialog and waits for its
 * trending list, then searches "cat" and expects exactly one result, the GIF g2. Tapping it must
 * store a message ending in the g2 static path on the server and show that text in the chat. shown
 * and find look through Robolectric's shown dialogs for the first view of a type.
 */
package com.melvatec.lipsi.media

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

/**
 * The GIF dialog searches the local catalogue by the typed words; the picked GIF is sent as a GIF message.
 * (The chat draws a link as a GIF only for hosts that are not local or private: the local server's links show as text.)
 */
@RunWith(RobolectricTestRunner::class)
class GifTest {
    @Test
    fun searchAGifPickItAndItIsSentAsAGifMessage() {
        val me = "me-${UUID.randomUUID().toString().take(8)}@example.com"
        val (_, myId) = account(me)
        val (bobToken, _) = account("bob-${UUID.randomUUID().toString().take(8)}@example.com", "Passw0rd", "Bob", "Ray")
        val convo = gql("appSendMessage", mapOf("accessToken" to bobToken, "receiverId" to myId, "message" to "send me a gif", "source" to "2"))
            .asJsonObject["conversationId"].asString
        val d = AppDriver().startAtHome(me)
        d.openChat("send me a gif")

        d.view<View>("gifOpenButton").performClick()
        // await only waits until some shown dialog has a RecyclerView. The list is then fetched
        // again, because await's return value is not used as the view.
        val dialog = d.await("GIF dialog") { shown<RecyclerView>() != null }.let { shown<RecyclerView>()!! }
        // More than one child means the trending GIFs have loaded before the search is typed.
        d.await("trending GIFs") { dialog.childCount > 1 }
        shown<EditText>()!!.setText("cat")
        // Each GIF row's contentDescription carries its id, so the search must leave exactly one
        // row, g2.
        d.await("GIFs found") { (0 until dialog.childCount).map { dialog.getChildAt(it).contentDescription } == listOf("g2") }
        dialog.getChildAt(0).performClick()
        d.await("GIF stored") { messages(bobToken, convo).last().endsWith("/static/gif-g2.gif") }
        d.await("GIF in the chat") { d.texts(d.view("messagesRecyclerView")).any { it.endsWith("/static/gif-g2.gif") } }
        // Exactly two messages: Bob's opening message and the GIF.
        assertEquals(2, messages(bobToken, convo).size)
    }

    /**
     * Only dialogs still showing count. The first one whose view tree has a T wins, and null means
     * none yet.
     */
    private inline fun <reified T : View> shown(): T? = ShadowDialog.getShownDialogs().filter { it.isShowing }
        .mapNotNull { it.window?.decorView?.let { v -> find(v, T::class.java) } }.firstOrNull()

    /**
     * Depth-first search: the view itself is checked first, then each child's subtree in order,
     * and the first match is returned.
     */
    private fun <T : View> find(v: View, type: Class<T>): T? = if (type.isInstance(v)) type.cast(v)
        else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    /**
     * Message texts of the conversation as the server returns them, last one newest.
     */
    private fun messages(token: String, convo: String) = gql("getConversation", mapOf("accessToken" to token, "conversationId" to convo))
        .asJsonObject["messages"].asJsonArray.map { it.asJsonObject["text"].asString }
}
