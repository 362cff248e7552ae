/*
 * Checks that each edit on the link-customization screen reaches the server, and that a picked
 * photo goes through cropping to become a new uploaded profile picture. Each field is typed, given
 * time with pump, then confirmed by querying GraphQL again until the stored value matches. The
 * photo step answers the picker itself: a PNG is written to the cache, the pick request is
 * answered with its file Uri, and the crop screen's image size shows the file was read.
 */
package com.melvatec.lipsi.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.activity.CropPhotoActivity
import com.melvatec.lipsi.activity.EditLinkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.util.UUID

/** Edit the link page: name, question, social links, and a new photo from the library, read for cropping, cropped and uploaded. */
@RunWith(RobolectricTestRunner::class)
class EditLinkTest {
    @Test
    fun editNameQuestionSocialLinksAndPhoto() {
        val me = "me-${UUID.randomUUID().toString().take(8)}@example.com"
        val (token, id) = account(me)
        // Both helpers query the server anew on each call and turn a missing or JSON-null field
        // into an empty string, so await conditions can compare strings without throwing.
        fun link(field: String) = gql("getLinkCustomization", mapOf("accessToken" to token)).asJsonObject[field]?.takeIf { !it.isJsonNull }?.asString ?: ""
        fun user(field: String) = gql("getUserById", mapOf("accessToken" to token, "id" to id)).asJsonObject[field]?.takeIf { !it.isJsonNull }?.asString ?: ""
        val d = AppDriver().startAtHome(me)
        d.view<View>("profileImageView").performClick()
        d.await("link page") { d.view<View>("editWeblinkButton").isShown }
        d.view<View>("editWeblinkButton").performClick()
        // The question field becoming enabled is taken as the sign that the link data has loaded
        // before any editing starts.
        d.await("links fetched") { d.activity is EditLinkActivity && d.view<TextView>("questionEditText").isEnabled }
        val edit = d.activity

        d.type("nameEditText", "Annie Lee").pump(1100)
        d.await("name stored") { user("name") == "Annie Lee" }
        d.type("questionEditText", "What should I cook tonight?").pump(1100)
        d.await("question stored") { link("question") == "What should I cook tonight?" }
        // Beyond the stored value, the preview balloon on screen must echo the new question.
        d.await("question shown") { d.text("balloonQuestionTextView") == "What should I cook tonight?" }
        d.type("instagramEditText", "annie.cooks").pump(1100)
        d.await("instagram stored") { link("instagramURL").contains("annie.cooks") }
        d.type("twitterEditText", "anniecooks").pump(1100)
        d.await("twitter stored") { link("twitterURL").contains("anniecooks") }

        // A photo from the library: picked, cropped, uploaded as the new profile picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A 200 by 200 solid-colour PNG is written to the cache directory to be returned as the
        // picked photo; its width of 200 is checked again on the crop screen.
        val photo = File(edit.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(0xff3366cc.toInt()) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The current URL is kept so the upload can be recognised by a changed URL.
        val before = user("profilePicUrl")
        d.view<View>("userPhotoImageView").performClick()
        d.pump()
        // The first item of the photo-source dialog must start the library picker, as the
        // ACTION_PICK check below confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val pick = shadowOf(edit).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Answering the pick request with the file Uri delivers the photo to the edit screen as a
        // gallery result.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        d.await("crop screen") { d.activity is CropPhotoActivity }
        // sWidth is the source image width, so 200 means the picked file was decoded, not just
        // that the crop screen opened.
        d.await("photo read for cropping") { d.view<SubsamplingScaleImageView>("imageView").sWidth == 200 }
        d.view<View>("viewSave").performClick()
        d.await("photo uploaded") { d.activity === edit && user("profilePicUrl").let { it != before && it.contains("/s3/") } }
        // The uploaded file keeps the PNG format it was compressed to.
        assertTrue(user("profilePicUrl").endsWith(".png"))
    }
}
