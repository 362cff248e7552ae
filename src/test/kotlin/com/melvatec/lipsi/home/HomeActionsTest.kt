/*
 * Tests the suggested-users strip and Home's action buttons. A real account is created on the
 * server, and its email is served by PhoneContacts, a fake contacts provider registered under the
 * contacts authority. Home then starts for a second account. The test answers the contacts
 * permission request itself, waits for the strip to show the found user's path, then opens each
 * action screen in turn and comes back to Home. PhoneContacts' companion list must be set before
 * Home reads contacts.
 */
package com.melvatec.lipsi.home

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.activity.DailyDoseActivity
import com.melvatec.lipsi.activity.HomeActivity
import com.melvatec.lipsi.activity.PollsActivity
import com.melvatec.lipsi.activity.ShareLinkActivity
import com.melvatec.lipsi.activity.SharedContentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** The suggested users strip (the phone's contacts found on the server) and Home's actions button. */
@RunWith(RobolectricTestRunner::class)
class HomeActionsTest {
    @Test
    fun suggestedUsersFromContactsAndHomeActionsOpenPostsDailyDosePollsAndShare() {
        val zedEmail = "zed-${UUID.randomUUID().toString().take(8)}@example.com"
        val (zedToken, zedId) = account(zedEmail, "Passw0rd", "Zebulon", "Quartz")
        // The strip shows users by their userPath, so the assertion below matches on the path
        // rather than the email.
        val zedPath = gql("getUserById", mapOf("accessToken" to zedToken, "id" to zedId)).asJsonObject["userPath"].asString
        PhoneContacts.emails = listOf(zedEmail)
        // Registers the fake under ContactsContract.AUTHORITY so the app's contact queries reach
        // PhoneContacts instead of an empty system provider.
        Robolectric.buildContentProvider(PhoneContacts::class.java).create(ContactsContract.AUTHORITY)
        val d = AppDriver().startAtHome("me-${UUID.randomUUID().toString().take(8)}@example.com")

        assertEquals(View.VISIBLE, d.view<View>("suggestedUserSyncButton").visibility)
        d.view<View>("suggestedUserSyncButton").performClick()
        // The first tap only requests READ_CONTACTS. Nothing can be read until the grant below.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(d.activity).lastRequestedPermission.requestedPermissions[0])
        // The grant comes before the callback, so any permission check made inside
        // onRequestPermissionsResult already sees READ_CONTACTS as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        d.activity.onRequestPermissionsResult(10, arrayOf(Manifest.permission.READ_CONTACTS), intArrayOf(PackageManager.PERMISSION_GRANTED))
        d.await("suggested contact") { d.texts(d.view("suggestedUsersRecyclerView")).contains(zedPath) }
        // Once contacts are synced, the sync button is hidden for good, not just made invisible.
        assertEquals(View.GONE, d.view<View>("suggestedUserSyncButton").visibility)

        // Each pair is a Home button and the activity it must open. Every round goes back to Home
        // before the next click, so each button is pressed from Home.
        for ((button, screen) in listOf("sharedButton" to SharedContentActivity::class.java, "ddButton" to DailyDoseActivity::class.java,
                "pollsButton" to PollsActivity::class.java, "shareButton" to ShareLinkActivity::class.java)) {
            d.view<View>(button).performClick()
            d.await(screen.simpleName) { screen.isInstance(d.activity) }
            d.activity.onBackPressed()
            d.await("back on Home") { d.activity is HomeActivity }
        }
    }

    /** Stands in for the phone's contacts provider: the contacts' emails, no phone numbers. */
    class PhoneContacts : ContentProvider() {
        /**
         * Read by query on every call. A test sets it before the provider is created so the app's
         * first query sees the emails.
         */
        companion object { var emails = listOf<String>() }
        override fun onCreate() = true
        /**
         * Always returns a one-column cursor of email addresses, whatever projection, selection or
         * sort the caller passes.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.Email.DATA1)).apply {
                // Only the email data URI yields rows. Any other URI, phone numbers included, gets
                // an empty cursor.
                if (uri == ContactsContract.CommonDataKinds.Email.CONTENT_URI) emails.forEach { addRow(arrayOf(it)) }
            }
        /**
         * Read-only: the type, insert, delete and update methods store nothing and report no rows
         * changed.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
