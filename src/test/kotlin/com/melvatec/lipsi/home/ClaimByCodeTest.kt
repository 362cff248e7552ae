/*
 * Claims a web visitor's conversation by typing its code on AddConvoActivity. A three-character
 * code keeps Continue disabled and makes the keyboard action show the eight-character error. The
 * real code enables Continue and leads to a success dialog. After that dialog is confirmed, the
 * claimed conversation can be opened from Home.
 */
package com.melvatec.lipsi.home

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.AppDriver.Companion.post
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.AddConvoActivity
import com.melvatec.lipsi.activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import java.util.UUID

/** Claim a conversation by its code (8 characters) on AddConvoActivity, then open it. */
@RunWith(RobolectricTestRunner::class)
class ClaimByCodeTest {
    @Test
    fun claimConversationByCodeChecksEightCharacters() {
        val (bobToken, bobId) = account("bob-${UUID.randomUUID().toString().take(8)}@example.com", "Passw0rd", "Bob", "Ray")
        val userPath = gql("getUserById", mapOf("accessToken" to bobToken, "id" to bobId)).asJsonObject["userPath"].asString
        // The claim code comes back in the answer to the web post addressed to the second
        // account's path.
        val code = post("/web/send", mapOf("userPath" to userPath, "text" to "a secret note"))["code"].asString
        val d = AppDriver().startAtHome("me-${UUID.randomUUID().toString().take(8)}@example.com")
        d.click("addConversationImageView")
        assertTrue(d.activity is AddConvoActivity)

        d.type("webCodeEditText", "ABC")
        assertFalse(d.view<View>("continueButton").isEnabled)
        // Both the editor action and a raw Enter key are sent, so the error dialog appears
        // whichever path the screen handles.
        d.view<TextView>("webCodeEditText").onEditorAction(0)
        d.view<View>("webCodeEditText").dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        assertEquals(d.activity.getString(R.string.message_claim_error_8_chars), d.dialogMessage())
        // Dismissing the error dialog is needed because dialogMessage reads the most recent
        // dialog, and the next check waits for a new one.
        ShadowAlertDialog.getLatestAlertDialog().dismiss()

        d.type("webCodeEditText", code)
        assertTrue(d.view<View>("continueButton").isEnabled)
        d.click("continueButton")
        d.await("claim success") { d.dialogMessage() == d.activity.getString(R.string.message_claim_success) }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // openChat finds the claimed conversation on Home by its message text.
        d.openChat("a secret note")
    }
}
