/*
 * Has one other account follow the user, so it appears on the second tab of the favorites screen,
 * where its profile dialog is opened three times. Each round, profileButton taps the row's photo
 * and waits for the named button to be enabled with the expected label, then returns it. A follow
 * or unfollow tap needs a positive answer in an alert and is checked on the server via
 * getFollowing. The last round taps the message button and expects a chat that shows the other
 * person's name.
 */
package com.melvatec.lipsi.social

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.FollowingListActivity
import com.melvatec.lipsi.activity.MessageActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

/** The profile dialog of someone in a list follows and unfollows them (after a confirmation) and opens a chat. */
@RunWith(RobolectricTestRunner::class)
class ProfileDialogTest {
    @Test
    fun followUnfollowAndMessageFromTheProfileDialog() {
        val me = "ann-${UUID.randomUUID().toString().take(8)}@example.com"
        val (myToken, myId) = account(me)
        val (carl, carlId) = account("carl-${UUID.randomUUID().toString().take(8)}@example.com", "Passw0rd", "Carl", "Profile")
        gql("followUser", mapOf("accessToken" to carl, "followId" to myId))
        val d = AppDriver().startAtHome(me)
        d.view<View>("followingsImageView").performClick()
        d.await("favorites") { d.activity is FollowingListActivity }
        d.view<View>("rightButton").performClick()

        profileButton(d, "favoriteButton", d.activity.getString(R.string.lipsi_dialog_favorite_button)).performClick()
        // The latest alert dialog can be null before any alert shows, so the safe call keeps the
        // wait from throwing.
        d.await("confirmation") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        d.await("followed") { following(myToken).contains(carlId) }

        // The button must now read unfavorite, so the reopened dialog has picked up the follow
        // made in the first round.
        profileButton(d, "favoriteButton", d.activity.getString(R.string.lipsi_dialog_unfavorite_button)).performClick()
        d.await("confirmation") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        d.await("unfollowed") { !following(myToken).contains(carlId) }

        profileButton(d, "messageButton", null).performClick()
        d.await("chat with Carl") { d.activity is MessageActivity && d.screenTexts().any { it.contains("Carl") } }
        // The chat must stay open rather than finish right after starting.
        assertEquals(false, d.activity.isFinishing)
    }

    /**
     * Ids of the accounts that the token's owner follows, read from the server.
     */
    private fun following(token: String) = gql("getFollowing", mapOf("accessToken" to token)).asJsonArray.map { it.asJsonObject["id"].asString }

    /** Taps Carl's photo in the shown list and returns the profile dialog's button [name] once it is ready (showing [label]). */
    private fun profileButton(d: AppDriver, name: String, label: String?): View {
        val id = d.activity.resources.getIdentifier(name, "id", d.activity.packageName)
        // Waiting until no shown dialog holds the button keeps a dialog left from the previous
        // round from being found, with its old label, before the new one opens.
        d.await("Carl's row") { d.row("Carl Profile") != null && ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(id) != null } }
        d.row("Carl Profile")!!.findViewById<View>(R.id.userPhotoImageView).performClick()
        var button: View? = null
        d.await("profile dialog") {
            button = ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.findViewById<View>(id) }.lastOrNull()
            // A null label accepts any text; otherwise the button is read as a TextView and its
            // text must equal the label exactly.
            button!!.isEnabled && (label == null || (button as TextView).text == label)
        }
        return button!!
    }
}
