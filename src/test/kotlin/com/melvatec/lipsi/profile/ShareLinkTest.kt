/*
 * Checks the share screen for the user's own link, on a package manager that has the Instagram
 * package installed and no Snapchat package. The colour boxes, copy, more and Instagram post
 * actions are each tried on the same ShareLinkActivity. Each is checked through the activity's
 * background colour, the clipboard, the next started activity or the dialog shown.
 */
package com.melvatec.lipsi.profile

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.ImageView
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.ShareLinkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** Share the own link: profile image and colour boxes, copy, more; Instagram that can't take it, Snapchat not installed. */
@RunWith(RobolectricTestRunner::class)
class ShareLinkTest {
    @Test
    fun shareTheLinkAndShowWhatIsNotInstalled() {
        // Instagram is on the phone but offers no screen to share to; Snapchat is not installed.
        val app = RuntimeEnvironment.getApplication()
        // Only the package is registered, with no activities, so nothing in it can receive a
        // share.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.instagram.android"
            applicationInfo = ApplicationInfo().apply { packageName = "com.instagram.android"; enabled = true }
        })
        val d = AppDriver().startAtHome("me-${UUID.randomUUID().toString().take(8)}@example.com")
        d.view<View>("profileImageView").performClick()
        d.await("link page") { d.view<View>("shareWeblinkButton").isShown }
        d.view<View>("shareWeblinkButton").performClick()
        // A loaded profile drawable marks the share screen as ready.
        d.await("share screen") { d.activity is ShareLinkActivity && d.view<ImageView>("shareProfileImageView").drawable != null }
        val share = d.activity as ShareLinkActivity
        assertEquals(share.getString(R.string.lipsi_share_link_title), d.text("toolbarTitle"))
        // No Snapchat package is installed, so its share row is hidden.
        assertEquals(View.GONE, d.view<View>("snapLayout").visibility)

        // The colour before any box is picked, compared after the pink box is chosen.
        val blue = share.backgroundColor
        d.view<View>("pink_share_box").performClick()
        d.pump()
        // The picked box turns disabled while the blue box is enabled, and the background colour
        // must differ from before.
        assertFalse(d.view<View>("pink_share_box").isEnabled)
        assertTrue(d.view<View>("blue_share_box").isEnabled)
        assertNotEquals(blue, share.backgroundColor)

        d.view<View>("copyLinkLayout").performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(LipsiUser.getLipsiLink(), clipboard.primaryClip?.getItemAt(0)?.text?.toString())

        d.view<View>("moreLayout").performClick()
        // The more action starts a chooser wrapping an intent whose text is the link.
        val chooser = shadowOf(share).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(LipsiUser.getLipsiLink(), chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        d.view<View>("instagramPostLayout").performClick()
        // The installed package has no screen to share to, so the post action ends in the
        // can't-open dialog.
        d.await("can't open dialog") { d.dialogMessage() == share.getString(R.string.instagram_cant_open) }
    }
}
