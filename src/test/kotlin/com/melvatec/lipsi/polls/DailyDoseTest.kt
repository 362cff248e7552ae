package com.melvatec.lipsi.polls

import android.view.View
import android.view.ViewGroup
import com.google.gson.JsonArray
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.DailyDoseActivity
import com.melvatec.lipsi.activity.MessageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** Daily dose questions and vote bars, next -> answerDailyDose -> match with another user -> play again / start chat. */
@RunWith(RobolectricTestRunner::class)
class DailyDoseTest {
    @Test
    fun dailyDoseAnswersMatchWithAnotherUserAndStartAChat() {
        // Another person gave the first answer of every question already.
        val (olga, _) = account("olga-${UUID.randomUUID().toString().take(8)}@example.com", "Passw0rd", "Olga", "Other")
        val questions = gql("getDailyDose", mapOf("accessToken" to olga)).asJsonArray
        runCatching { // nobody else has answered yet: stored, but no match for Olga
            gql("answerDailyDose", mapOf("accessToken" to olga, "dailyDoseAnswers" to questions.map {
                mapOf("questionHash" to it.asJsonObject["questionHash"].asString,
                    "answerHash" to it.asJsonObject["answers"].asJsonArray[0].asJsonObject["answerHash"].asString)
            }))
        }
        val d = AppDriver().startAtHome("me-${UUID.randomUUID().toString().take(8)}@example.com")
        d.view<View>("ddButton").performClick()
        d.await("daily dose") { d.activity is DailyDoseActivity }
        val match = "Ann, you matched with Olga Other: " + questions[0].asJsonObject["answers"].asJsonArray[0].asJsonObject["answer"].asString
        answerAll(d, questions, match, "1")

        d.view<View>("playAgain").performClick()
        answerAll(d, questions, match, "2") // a new round: Olga's and my own first votes
        assertEquals(d.activity.getString(R.string.lipsi_dd_start_chat), d.text("ddActionButton"))
        d.view<View>("ddActionButton").performClick()
        d.await("chat with Olga") { d.activity is MessageActivity && d.screenTexts().any { it.contains("Olga") } }
    }

    /** Answers each question with its first answer (seeing [votes] on it, all the votes), then waits for the match. */
    private fun answerAll(d: AppDriver, questions: JsonArray, match: String, votes: String) {
        for (q in questions.map { it.asJsonObject }) {
            d.await("question ${q["question"].asString}") { d.text("ddTitleTextView") == q["question"].asString }
            val first = d.view<ViewGroup>("ddButton1")
            assertEquals(q["answers"].asJsonArray[0].asJsonObject["answer"].asString, d.texts(first)[0])
            first.findViewById<View>(R.id.progressTextView).performClick()
            d.pump(1200) // the vote bars grow
            assertEquals(listOf(q["answers"].asJsonArray[0].asJsonObject["answer"].asString, votes), d.texts(first))
            val bar = first.findViewById<View>(R.id.progressView).layoutParams.width
            assertTrue("$bar", bar > 0 && bar == d.view<View>("ddContentLayout").width) // all votes on it
            assertEquals(d.activity.getString(R.string.lipsi_dd_next), d.text("ddActionButton"))
            d.view<View>("ddActionButton").performClick()
        }
        d.await("match") { d.text("ddTitleTextView") == match && d.view<View>("playAgain").visibility == View.VISIBLE }
    }
}
