/*
 * Starts Home for a new account that receives nothing, checks the empty placeholder, and then has
 * two other accounts send messages while Home stays open. Each message must appear in the list
 * without any refresh by the test. Once the first message arrives, the placeholder must be hidden.
 */
package com.melvatec.lipsi.home

import android.view.View
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.account.LipsiUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** Home's conversations list: the empty placeholder, then conversations that arrive while Home is open. */
@RunWith(RobolectricTestRunner::class)
class ConversationsListTest {
    @Test
    fun emptyPlaceholderThenConversationsThatArriveWhileHomeIsOpen() {
        val me = "me-${UUID.randomUUID().toString().take(8)}@example.com"
        val (_, myId) = account(me)
        // Without this flag, an automatically started support chat would fill the list, and the
        // empty placeholder would never show.
        LipsiUser.hadChatbotConversation = true // a device where the support chat was already had: no autostart
        val d = AppDriver().startAtHome(me)
        d.await("empty placeholder") {
            // The placeholder and the list are expected to be exclusive: one visible, the other
            // gone.
            d.view<View>("emptyMessagesLayout").visibility == View.VISIBLE && d.view<View>("conversationsRecyclerView").visibility == View.GONE
        }

        val (bobToken, _) = account("bob-${UUID.randomUUID().toString().take(8)}@example.com", "Passw0rd", "Bob", "Ray")
        val (carolToken, _) = account("carol-${UUID.randomUUID().toString().take(8)}@example.com", "Passw0rd", "Carol", "Doe")
        gql("appSendMessage", mapOf("accessToken" to bobToken, "receiverId" to myId, "message" to "first message", "source" to "2"))
        d.await("first conversation") { d.texts(d.view("conversationsRecyclerView")).contains("first message") }
        assertEquals(View.GONE, d.view<View>("emptyMessagesLayout").visibility)
        // A different sender is used so that the second message opens a second conversation
        // instead of joining the first.
        gql("appSendMessage", mapOf("accessToken" to carolToken, "receiverId" to myId, "message" to "second message", "source" to "2"))
        d.await("second conversation") { d.texts(d.view("conversationsRecyclerView")).containsAll(listOf("first message", "second message")) }
    }
}
