package com.melvatec.lipsi.social

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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

/** F6: a quote from the feed is sent, with a note, to a person found by search; the chat shows it and the person gets it. */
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
        d.await("the quote") { d.activity is SharedContentActivity && row(d, quote) != null }
        row(d, quote)!!.findViewById<View>(R.id.sendButton).performClick()
        d.await("share quote") { d.activity is ShareQuoteActivity }

        d.view<TextView>("searchEditText").text = "Bob Quote"
        d.await("Bob found") { row(d, "Bob Quote") != null }
        d.view<TextView>("messageEditText").text = "for you"
        row(d, "Bob Quote")!!.findViewById<View>(R.id.sendButton).performClick()
        d.await("chat") { d.activity is MessageActivity }
        d.await("quote received") {
            gql("getConversations", mapOf("accessToken" to bob, "since" to "")).asJsonArray
                .flatMap { c -> c.asJsonObject["messages"].asJsonArray.map { it.asJsonObject["text"].asString } }.containsAll(listOf(quote, "for you"))
        }
        d.await("quote shown") { d.texts(d.view("messagesRecyclerView")).contains(quote) }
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
