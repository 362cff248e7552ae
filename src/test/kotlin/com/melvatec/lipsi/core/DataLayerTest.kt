/*
 * Tests sign-up, sign-in, message sending and claiming by calling the app's own managers and
 * repositories directly, not through screens. The one exception is the wrong-password case, which
 * uses the UI. Each asynchronous call reports through callbacks that set local variables, and
 * app.waitUntil polls until either the success or the error callback has fired. Results are
 * compared with the server and the Room database. Two raw HTTP helpers play the other person's
 * device and a web visitor. forgetInstall runs after each test so that signed-in state does not
 * carry over.
 */
package com.melvatec.lipsi.core

import android.app.AlertDialog
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.LocalServer
import com.melvatec.lipsi.account.LipsiEmailSignInManager
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.account.SignInProvider
import com.melvatec.lipsi.account.SignedInState
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.appsync.abs.BaseAwsException
import com.melvatec.lipsi.database.LipsiDatabase
import com.melvatec.lipsi.helper.RunWithMessage
import com.melvatec.lipsi.model.LipsiConvoDataAWS
import com.melvatec.lipsi.repository.LipsiMessagesRepository
import org.junit.After
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.BufferedReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/** The data layer (sign-up, sign-in, messages, claims) through the app's own calls, the program started. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    /**
     * The same ensureStarted call appears again in the HTTP helpers, where its return value serves
     * as the server's base URL.
     */
    companion object {
        /** Before the application starts, so its AppSync client is built on the local server's URL. */
        @BeforeClass @JvmStatic
        fun server() { LocalServer.ensureStarted() }
    }

    @After
    fun forget() = forgetInstall()

    private fun newEmail() = "core-${UUID.randomUUID().toString().take(8)}@example.com"

    /**
     * startSignedIn returns before sign-in completes, so the helper also waits for the signed-in
     * state.
     */
    private fun signedIn() = AppDriver().startSignedIn(newEmail())
        .waitUntil("signed in") { LipsiSignInManager.getSignedInState() == SignedInState.SignedIn }

    @Test
    fun emailSignUpThenSignInStoresTokenAndLoadsTheUser() {
        val app = AppDriver().start()
        val email = newEmail()
        var created = false
        val failures = ArrayList<String>()
        // Failures are collected rather than thrown, so an assertion against an empty list prints
        // the server's messages.
        val failed = object : RunWithMessage() { override fun run(message: Message) { failures.add(message.text) } }

        LipsiSignInManager.signUpEmail(email, "Passw0rd", "Ann", "Lee", Runnable { created = true }, failed)
        // Waiting on either outcome means a failed sign-up ends the wait at once instead of
        // running to the timeout.
        app.waitUntil("account created") { created || failures.isNotEmpty() }
        assertEquals(listOf<String>(), failures)

        LipsiSignInManager.signIn(app.activity as LipsiBaseActivity, SignInProvider.Email, failed, false)
        app.waitUntil("signed in") { LipsiSignInManager.getSignedInState() == SignedInState.SignedIn || failures.isNotEmpty() }
        assertEquals(listOf<String>(), failures)

        assertTrue(LipsiSignInManager.isSignedIn())
        assertFalse(LipsiEmailSignInManager.writeToken.isNullOrEmpty())
        val userId = LipsiUser.signedUserId!!
        // The server's tokenEmail answer for the same credentials carries the user id that the app
        // stored after signing in.
        assertEquals(AppDriver.server("tokenEmail", mapOf("email" to email, "password" to "Passw0rd"))["userId"].asString, userId)
        assertEquals("Ann Lee", LipsiUser.signedUser!!.name)
        // Signing in also writes the user into Room under the same id.
        assertEquals("Ann Lee", LipsiDatabase.get().usersDAO.getUserNow(userId)!!.username)
    }

    @Test
    fun sentMessageCreatesTheConversationAndReachesTheOthersSubscription() {
        val app = signedIn()
        val (_, otherId) = AppDriver.account(newEmail(), first = "Bob", last = "Ray")
        // The subscription is opened before sending, so the event for the new conversation cannot
        // be missed.
        val otherSide = subscribe(otherId)

        var sent: LipsiConvoDataAWS? = null
        var error: Throwable? = null
        // The error callback comes before the success callback here; with no conversation given
        // (the leading null), the send creates one, and the result holds its awsId.
        LipsiMessagesRepository.sendMessage(null, otherId, "hello Bob", { error = it }, { sent = it }, null, null)
        app.waitUntil("message sent") { sent != null || error != null }
        assertNull(error)

        // readLine blocks for up to the 10-second read timeout set in subscribe; the first line
        // carries the subscription event as JSON.
        val event = Gson().fromJson(otherSide.readLine(), JsonObject::class.java)
            .getAsJsonObject("data").getAsJsonObject("subscribeToConversation")
        assertEquals(sent!!.awsId, event["conversationId"].asString)
        assertEquals("hello Bob", event["lastText"].asString)
        assertEquals("hello Bob", LipsiDatabase.get().messagesDAO.getLastMessageForConversationNow(sent!!.awsId)!!.text)
    }

    @Test
    fun conversationIsClaimedByTheCodeFromTheWebPage() {
        val app = signedIn()
        // A random last name makes the receiver's path unique. The test expects that path to be
        // first-last in lowercase: for example, Cy with DayAb12cd34 becomes "cy-dayab12cd34".
        val last = "Day" + UUID.randomUUID().toString().take(8)
        val (_, receiverId) = AppDriver.account(newEmail(), first = "Cy", last = last)
        val code = webSend("cy-$last".lowercase(), "guess who")

        var claimed: LipsiConvoDataAWS? = null
        var error: Throwable? = null
        // Unlike sendMessage, claimConversation takes the success callback first and the error
        // callback second.
        LipsiMessagesRepository.claimConversation(code, { claimed = it }, { error = it })
        app.waitUntil("claimed") { claimed != null || error != null }
        assertNull(error)

        // The claimer becomes the striker, and the web visitor's message is stored as sent by the
        // claimer.
        assertEquals(LipsiUser.signedUserId, claimed!!.strikerID)
        assertEquals(receiverId, claimed!!.receiverID)
        val stored = LipsiDatabase.get().messagesDAO.getMessagesForConversationNow(claimed!!.awsId)
        assertEquals(listOf("guess who"), stored.map { it.text })
        assertEquals(LipsiUser.signedUserId, stored[0].senderID)
    }

    @Test
    fun wrongPasswordAndWrongClaimCodeGiveTheAppsErrors() {
        val email = newEmail()
        AppDriver.account(email)
        // The account exists, but the sign-in form receives a different password, so the server's
        // refusal is what the dialog shows.
        val app = AppDriver().start().click("signInEmailButton")
            .type("emailEditText", email).type("passwordEditText", "Wr0ngPassword").click("signInButton")
        app.waitUntil("error dialog") { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("401: Wrong email or password",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).message.toString())
        assertFalse(LipsiSignInManager.isSignedIn())

        val again = signedIn()
        var claimed = false
        var error: Throwable? = null
        // The code has the expected eight characters; the test expects the server to reject it as
        // unknown with code 404.
        LipsiMessagesRepository.claimConversation("ZZZZ2222", { claimed = true }, { error = it })
        again.waitUntil("claim error") { claimed || error != null }
        assertEquals(404, (error as BaseAwsException).errorCode)
    }

    /** The other person's device: its conversation subscription, open once the server has it. */
    private fun subscribe(peerId: String): BufferedReader {
        val connection = URL(LocalServer.ensureStarted() + "/graphql").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.readTimeout = 10000
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use {
            it.write(Gson().toJson(mapOf("query" to "subscription Sub(\$peerID: String!) { subscribeToConversation(peerID: \$peerID) { conversationId lastText } }",
                "variables" to mapOf("peerID" to peerId))).toByteArray())
        }
        // Checking the status here makes a refused subscription fail at once; the stream stays
        // open so events can be read line by line.
        assertEquals(200, connection.responseCode)
        return connection.inputStream.bufferedReader()
    }

    /** A web visitor's anonymous message to the user at [userPath]; returns the claim code. */
    private fun webSend(userPath: String, text: String): String {
        val connection = URL(LocalServer.ensureStarted() + "/web/send").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(Gson().toJson(mapOf("userPath" to userPath, "text" to text)).toByteArray()) }
        // The server's reply carries the claim code that the app uses to take over this
        // conversation.
        val answer = connection.inputStream.use { Gson().fromJson(it.reader(), JsonObject::class.java) }
        return answer["code"].asString.also { assertNotNull(it) }
    }
}
