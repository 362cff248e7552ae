/*
 * Tests the support chatbot from a fresh account. It finds the support conversation by the
 * chatbot's first-message string, which only appears if the conversation started without user
 * action. It then sends a question and waits for the chatbot service's fixed reply to join the
 * question in the message list.
 */
package com.melvatec.lipsi.home

import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** The support chatbot conversation starts by itself on Home and answers questions through the chatbot service. */
@RunWith(RobolectricTestRunner::class)
class SupportChatbotTest {
    @Test
    fun supportChatStartsByItselfAndTheChatbotAnswers() {
        val d = AppDriver().startAtHome("me-${UUID.randomUUID().toString().take(8)}@example.com")
        // The row is found by this string resource, so changing the resource text changes what the
        // test searches for.
        val first = d.activity.getString(R.string.chatbot_first_message_for_all)
        d.openChat(first)

        d.type("newMessageEditText", "How do I block someone?").click("newMessageSendTextView")
        // Both the question and the exact reply text must be in the list. Any change to the
        // service's answer fails the test.
        d.await("chatbot answer") {
            d.texts(d.view("messagesRecyclerView")).containsAll(listOf("How do I block someone?",
                "To block someone, open the chat, tap the menu and choose Block. You can unblock them from the same chat."))
        }
    }
}
