/*
 * Tests sharing a conversation two ways. A fake Snapchat package is installed so the
 * share-to-Snapchat item can appear. Sharing to Snapchat must send an image file with a text
 * ending in my user path. Sharing as a post opens a preview with a followers/public toggle, where
 * the public choice is cancelled at its warning and the followers choice with a caption is
 * confirmed. Exactly one post must then exist on the server.
 */
package com.melvatec.lipsi.media

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.MessageActivity
import com.melvatec.lipsi.activity.SharedPostActivity
import com.melvatec.lipsi.views.widgets.LipsiToggleButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.time.Duration
import java.util.UUID

/** A conversation is shared to Snapchat as an image of it, and as a post (followers or public, with a caption). */
@RunWith(RobolectricTestRunner::class)
class ShareConversationTest {
    @Test
    fun shareAConversationToSnapchatAndAsAPost() {
        val app = RuntimeEnvironment.getApplication()
        // Installs a package named for Snapchat so the app finds it and the snap share can target
        // it.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.snapchat.android"
            applicationInfo = ApplicationInfo().apply { packageName = "com.snapchat.android"; enabled = true }
        })
        val me = "me-${UUID.randomUUID().toString().take(8)}@example.com"
        val (myToken, myId) = account(me)
        val (bobToken, _) = account("bob-${UUID.randomUUID().toString().take(8)}@example.com", "Passw0rd", "Bob", "Ray")
        gql("appSendMessage", mapOf("accessToken" to bobToken, "receiverId" to myId, "message" to "a chat worth sharing", "source" to "2"))
        val d = AppDriver().startAtHome(me)
        d.openChat("a chat worth sharing")
        // The snap item only turns visible after the chat loads, so it is awaited before being
        // clicked.
        d.await("share menu") { d.view<Toolbar>("toolbar").menu.findItem(R.id.action_share_to_snap).isVisible }

        shadowOf(d.activity).clickMenuItem(R.id.action_share_to_snap)
        // A one-second idle lets the conversation image be written before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val snap = shadowOf(d.activity).nextStartedActivity
        // The intent must be ACTION_SEND aimed at the Snapchat package.
        assertEquals(Intent.ACTION_SEND to "com.snapchat.android", snap.action to snap.`package`)
        // The stream URI's path must be a non-empty file, so the image really was written.
        assertTrue(File(snap.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!).length() > 0)
        val userPath = gql("getUserById", mapOf("accessToken" to myToken, "id" to myId)).asJsonObject["userPath"].asString
        // The text must end with my userPath, read from the server.
        assertTrue(snap.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/$userPath"))

        shadowOf(d.activity).clickMenuItem(R.id.action_share)
        // Confirms the first dialog, which opens the post preview.
        ok()
        d.await("post preview") { d.activity is SharedPostActivity && d.texts(d.view("messagesRecyclerView")).contains("a chat worth sharing") }
        // The right side of the toggle is public, the warning checked next.
        d.view<LipsiToggleButton>("shareToToggleButton").clickRight()
        shadowOf(d.activity).clickMenuItem(R.id.action_share)
        assertEquals(d.activity.getString(R.string.lipsi_share_warning_2_public), d.dialogMessage())
        // The negative button cancels, so no public post is created and the preview stays open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The left side is followers, with the caption typed below.
        d.view<LipsiToggleButton>("shareToToggleButton").clickLeft()
        d.type("captionEditText", "Look at this")
        shadowOf(d.activity).clickMenuItem(R.id.action_share)
        assertEquals(d.activity.getString(R.string.lipsi_share_warning_2_followers), d.dialogMessage())
        ok()
        d.await("back in chat") { d.activity is MessageActivity }
        // single() fails unless exactly one post of mine exists, so the cancelled public share
        // created nothing.
        val post = gql("getSharedContent", mapOf("accessToken" to myToken, "sharedByUserId" to "mine")).asJsonArray.single().asJsonObject
        assertEquals("Look at this" to "followers", post["caption"].asString to post["sharedTo"].asString)
    }

    /**
     * Clicks the positive button of the latest alert dialog.
     */
    private fun ok() = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
}
