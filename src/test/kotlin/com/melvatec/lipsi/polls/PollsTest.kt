/*
 * Drives the polls flow end to end against the local server. The app opens the polls screen with
 * no poll and creates a three-answer poll through the create screen. The test then posts votes
 * over the web endpoint and checks how the polls screen renders them. The polls activity is kept
 * in a local so later checks can confirm that the create screen returned to that same instance,
 * and so its resume can be run by hand. Server state is read back through GraphQL with the
 * account's token.
 */
package com.melvatec.lipsi.polls

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.AppDriver.Companion.post
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.CreatePollActivity
import com.melvatec.lipsi.activity.PollsActivity
import com.melvatec.lipsi.activity.ShareLinkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** The polls screen shows the latest poll (options, votes, bars); create one; share it. */
@RunWith(RobolectricTestRunner::class)
class PollsTest {
    @Test
    fun createAPollSeeItsVotesAndShareIt() {
        val me = "me-${UUID.randomUUID().toString().take(8)}@example.com"
        val (token, _) = account(me)
        val d = AppDriver().startAtHome(me)
        d.view<View>("pollsButton").performClick()
        d.await("no poll yet") { d.activity is PollsActivity && d.text("pollTitleTextView") == d.activity.getString(R.string.lipsi_polls_no_poll) }
        val polls = d.activity

        d.view<View>("pollActionButton").performClick()
        d.await("create poll") { d.activity is CreatePollActivity }
        d.type("pollDescriptionEditText", "Best season?").type("pollAnswer1EditText", "Summer")
        // With a description and only one answer filled, the create button must stay disabled; it
        // turns enabled once the second and third answers are typed.
        assertFalse(d.view<View>("createPollButton").isEnabled)
        d.type("pollAnswer2EditText", "Winter").type("pollAnswer3EditText", "Spring")
        assertTrue(d.view<View>("createPollButton").isEnabled)
        d.view<View>("createPollButton").performClick()
        // Identity (===) rather than type: creating must finish the create screen and return to
        // the very PollsActivity opened above, not to a new one.
        d.await("back on polls") { d.activity === polls }

        val poll = gql("getPolls", mapOf("accessToken" to token)).asJsonArray[0].asJsonObject
        assertEquals("Best season?", poll["description"].asString)
        // Options are zero-based indexes: posting 1, 1, 0 gives Winter two votes, Summer one and
        // Spring none, 3 in total.
        listOf("1", "1", "0").forEach { post("/web/vote", mapOf("pollId" to poll["pollId"].asString, "option" to it)) }
        // The votes arrive outside the app, so the screen's resume is run again by hand before the
        // new counts are awaited.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(polls) // Android resumes the screen below
        d.await("poll with votes") { d.text("pollTitleTextView") == "Best season?" && d.text("totalVotesTextView") == "3 votes" }
        val shown = (1..3).map { d.texts(d.view<ViewGroup>("pollButton$it")) }
        assertEquals(listOf(listOf("Summer", "1"), listOf("Winter", "2"), listOf("Spring", "0")), shown)
        // Only three answers were entered, so the fourth option row is hidden.
        assertEquals(View.GONE, d.view<View>("pollButton4").visibility)
        val bars = (1..3).map { d.view<ViewGroup>("pollButton$it").findViewById<View>(R.id.progressView).layoutParams.width }
        // Bar widths follow vote shares: Winter's bar must be about twice Summer's, with one pixel
        // of slack for rounding, and Spring's zero-vote bar has no width.
        assertTrue(bars.toString(), bars[0] > 0 && bars[1] >= 2 * bars[0] - 1 && bars[2] == 0)

        d.view<View>("shareContainer").performClick()
        d.await("share poll") { d.activity is ShareLinkActivity }
        assertEquals(d.activity.getString(R.string.lipsi_share_poll_title), d.text("toolbarTitle"))
        assertEquals(View.VISIBLE, d.view<View>("sharePollResultsSwitchContainer").visibility)
        // The shared link is the user's own link with the poll view query appended.
        assertEquals(LipsiUser.getLipsiLink() + "?view=poll", (d.activity as ShareLinkActivity).attachmentUrl())
    }
}
