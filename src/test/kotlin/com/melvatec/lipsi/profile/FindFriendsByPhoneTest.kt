/*
 * Walks the phone-verification path through to contact matching. A second account is registered
 * and verified on the server over GraphQL first. A content provider registered under the contacts
 * authority then feeds the app an address book holding only that friend's number. The app goes
 * home, link page, settings, phone screen, SMS code screen and finally the contacts list, and the
 * SMS codes for both numbers are read from the local server's test endpoint through sms.
 */
package com.melvatec.lipsi.profile

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.LocalServer
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.AddPhoneActivity
import com.melvatec.lipsi.activity.ContactsActivity
import com.melvatec.lipsi.activity.SettingsActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowContentResolver
import java.net.URL
import java.util.UUID

/** Find friends by phone: number (not empty) -> SMS code (6 characters, a wrong one refused) -> verified -> contacts on Lipsi. */
@RunWith(RobolectricTestRunner::class)
class FindFriendsByPhoneTest {
    @Test
    fun verifyTheNumberAndSeeContactsOnLipsi() {
        val tag = UUID.randomUUID().toString().take(8)
        // Both numbers are a three-digit prefix plus seven random digits; the different prefixes,
        // 555 and 556, ensure the friend's and the user's numbers never collide.
        val friendPhone = "555" + (1000000..9999999).random()
        val myPhone = "556" + (1000000..9999999).random()
        val (friendToken, _) = account("friend-$tag@example.com", "Passw0rd", "Fred", "Friend")
        gql("registerPhoneNumber", mapOf("accessToken" to friendToken, "countryTwoLetterCode" to "US", "phoneNumber" to friendPhone))
        // The friend is verified directly over GraphQL with the code fetched from the test
        // endpoint, so the app only has to find him.
        gql("verifyPhoneNumber", mapOf("accessToken" to friendToken, "countryTwoLetterCode" to "US", "phoneNumber" to friendPhone, "verificationCode" to sms(friendPhone)))
        // The phone's address book holds Fred's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            // Each query returns a cursor with the requested columns, or DATA1 alone when none are
            // given; only queries under the phone-content URI get a row.
            override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
                MatrixCursor(projection ?: arrayOf(ContactsContract.Data.DATA1)).apply {
                    // The row holds the friend's number with a hyphen after the prefix, e.g.
                    // 555-1234567 for 5551234567, so the app must match the number despite the
                    // different formatting.
                    if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) addRow(arrayOf(friendPhone.replaceFirst("555", "555-")))
                }
            // Only query returns data; the other operations return null or zero.
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        })

        val d = AppDriver().startAtHome("me-$tag@example.com")
        d.view<View>("profileImageView").performClick()
        d.await("link page") { d.view<View>("toolbarIcon").isShown }
        d.view<View>("toolbarIcon").performClick()
        d.await("settings") { d.activity is SettingsActivity }
        d.view<View>("findFriendsFromContactsButton").performClick()
        d.await("phone screen") { d.activity is AddPhoneActivity && d.view<View>("sendSmsButton").isShown }
        // With no number typed, the send button is disabled.
        assertFalse(d.view<View>("sendSmsButton").isEnabled)
        d.type("telephoneEditText", myPhone)
        assertTrue(d.view<View>("sendSmsButton").isEnabled)
        d.view<View>("sendSmsButton").performClick()
        d.await("SMS code screen") { d.view<View>("verificationCodeEditText").isShown }

        // A five-character code keeps the verify button disabled.
        d.type("verificationCodeEditText", "12345")
        assertFalse(d.view<View>("verifyCodeButton").isEnabled)
        val code = sms(myPhone)
        // Picks a six-character code that surely differs from the real one: 111111 if the real
        // code is 000000, otherwise 000000.
        d.type("verificationCodeEditText", if (code == "000000") "111111" else "000000")
        d.view<View>("verifyCodeButton").performClick()
        d.await("wrong code") { d.dialogMessage() == d.activity.getString(R.string.contacts_verification_error_message) }
        // The error dialog is dismissed so it is no longer showing while the right code is
        // entered.
        ShadowAlertDialog.getLatestAlertDialog().dismiss()

        d.type("verificationCodeEditText", code)
        d.await("verify enabled") { d.view<View>("verifyCodeButton").isEnabled }
        d.view<View>("verifyCodeButton").performClick()
        d.await("Fred listed") { d.activity is ContactsActivity && d.texts(d.view("usersRecyclerView")).contains("Fred Friend") }
        // With Fred found, the empty-list message is hidden.
        assertTrue(d.view<View>("emptyContactsTextView").visibility == View.GONE)
    }

    /**
     * Reads the JSON served by the local server's test SMS path for the number and returns its
     * code field as a string.
     */
    private fun sms(phone: String) = Gson().fromJson(URL(LocalServer.ensureStarted() + "/test/sms/$phone").readText(), JsonObject::class.java)["code"].asString
}
