/*
 * Finds a quote row in the shared feed and taps its send button to reach ShareQuoteActivity. It
 * then types a name into the search field and a note into the message field before tapping the
 * found person's send button. Success is checked twice: the recipient's conversations on the
 * server must hold both the quote and the note, and the opened chat must list the quote.
 */
package com.melvatec.lipsi.social

import android.view.View
import android.widget.TextView
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.MessageActivity
import com.melvatec.lipsi.activity.ShareQuoteActivity
import com.melvatec.lipsi.activity.SharedContentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** A quote from the feed is sent, with a note, to a person found by search; the chat shows it and the person gets it. */
@RunWith(RobolectricTestRunner::class)
class ShareQuoteTest {
    @Test
    fun shareAQuoteToASearchedPerson() {
        val me = "ann-${UUID.randomUUID().toString().take(8)}@example.com"
        account(me)
        val (bob, _) = account("bob-${UUID.randomUUID().toString().take(8)}@example.com", "Passw0rd", "Bob", "Quote")
        val quote = "Be yourself; everyone else is already taken."
        val d = AppDriver().startAtHome(me)
        d.view<View>("sharedButton").performClick()
        d.await("the quote") { d.activity is SharedContentActivity && d.row(quote) != null }
        d.row(quote)!!.findViewById<View>(R.id.sendButton).performClick()
        d.await("share quote") { d.activity is ShareQuoteActivity }

        // The search text is the second account's full display name, so the row awaited next comes
        // from the search result.
        d.view<TextView>("searchEditText").text = "Bob Quote"
        d.await("Bob found") { d.row("Bob Quote") != null }
        // The note is typed before the send tap so it goes out together with the quote.
        d.view<TextView>("messageEditText").text = "for you"
        d.row("Bob Quote")!!.findViewById<View>(R.id.sendButton).performClick()
        d.await("chat") { d.activity is MessageActivity }
        d.await("quote received") {
            // Messages of all returned conversations are flattened together, so it does not matter
            // which conversation the quote and note land in.
            gql("getConversations", mapOf("accessToken" to bob, "since" to "")).asJsonArray
                .flatMap { c -> c.asJsonObject["messages"].asJsonArray.map { it.asJsonObject["text"].asString } }.containsAll(listOf(quote, "for you"))
        }
        d.await("quote shown") { d.texts(d.view("messagesRecyclerView")).contains(quote) }
    }
}
