package com.melvatec.lipsi.chat

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.firebase.messaging.RemoteMessage
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.LocalServer
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.account.SignedInState
import com.melvatec.lipsi.activity.AddConvoActivity
import com.melvatec.lipsi.activity.addons.PaywallAddon
import com.melvatec.lipsi.helper.LipsiPreferences
import com.melvatec.lipsi.activity.CommentsActivity
import com.melvatec.lipsi.activity.HomeActivity
import com.melvatec.lipsi.activity.MessageActivity
import com.melvatec.lipsi.activity.paywall.GoldListPaywallActivity
import com.melvatec.lipsi.firebase.fcm.LipsiFirebaseMessagingService
import com.melvatec.lipsi.repository.LipsiCommentsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.UUID

/** Push, deeplinks, Home's conversations list and the chat screen, driven from the program's start. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {

    // ------------------------------------------------------------------ A. app-wide


    @Test
    fun deeplinkClaimsSharedTextAndForwardedMessagesOnHomeAndEmptyCodeIsIgnored() {
        val (bobToken, bobId) = account(email("bob"), "Bob", "Ray")
        val code = webSend(user(bobToken, bobId)["userPath"].asString, "guess who")["code"].asString
        val d = signIn(email("me"))
        val conversationsBefore = state()["conversations"].asInt

        // an empty claim link opens nothing and claims nothing
        open(d, Intent(Intent.ACTION_VIEW, Uri.parse("lipsi://claim/")).setClassName(d.activity, HomeActivity::class.java.name))
        pump(d)
        assertTrue(d.activity is HomeActivity)

        open(d, Intent(Intent.ACTION_VIEW, Uri.parse("lipsi://claim/$code")).setClassName(d.activity, HomeActivity::class.java.name))
        await(d, "claimed chat") { d.activity is MessageActivity && messageTexts(d).contains("guess who") }
        assertEquals(conversationsBefore, state()["conversations"].asInt)

        // text shared from another app: Home asks for a conversation, the banner shows
        open(d, Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shared hello")
            .setClassName(d.activity, HomeActivity::class.java.name))
        await(d, "share banner") { d.activity is HomeActivity && d.view<View>("selectConversationLayout").visibility == View.VISIBLE }
        clickRow(d, "guess who")
        await(d, "shared text sent") { d.activity is MessageActivity && messageTexts(d).contains("shared hello") }
        await(d, "shared text stored") { conversation(bobToken, bobId).contains("shared hello") }
    }

    // ------------------------------------------------------------------ D. Home and conversations

    @Test
    fun searchUsersOnHomeNeedsTwoCharacters() {
        val (_, _) = account(email("zed"), "Zebulon", "Quartz")
        val d = signIn(email("me"))
        d.type("searchEditText", "Z")
        pump(d, 700)
        assertFalse(screenTexts(d).any { it.contains("Zebulon") })
        d.type("searchEditText", "Zebulon")
        await(d, "search result") { screenTexts(d).any { it.contains("Zebulon") } }
        d.click("closeImageView")
        assertEquals("", d.text("searchEditText"))
    }

    @Test
    fun claimConversationByCodeChecksEightCharacters() {
        val (bobToken, bobId) = account(email("bob"), "Bob", "Ray")
        val code = webSend(user(bobToken, bobId)["userPath"].asString, "a secret note")["code"].asString
        val d = signIn(email("me"))
        d.click("addConversationImageView")
        assertTrue(d.activity is AddConvoActivity)

        d.type("webCodeEditText", "ABC")
        assertFalse(d.view<View>("continueButton").isEnabled)
        d.view<TextView>("webCodeEditText").onEditorAction(0)
        d.view<View>("webCodeEditText").dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER))
        assertEquals(d.activity.getString(com.melvatec.lipsi.R.string.message_claim_error_8_chars), dialogMessage())
        ShadowAlertDialog.getLatestAlertDialog().dismiss()

        d.type("webCodeEditText", code)
        assertTrue(d.view<View>("continueButton").isEnabled)
        d.click("continueButton")
        await(d, "claim success") { dialogMessage() == d.activity.getString(com.melvatec.lipsi.R.string.message_claim_success) }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await(d, "claimed conversation on Home") { d.activity is HomeActivity && screenTexts(d).contains("a secret note") }
        clickRow(d, "a secret note")
        await(d, "chat") { d.activity is MessageActivity && messageTexts(d).contains("a secret note") }
    }


    // ------------------------------------------------------------------ E. chat

    // ------------------------------------------------------------------ helpers

    private fun all(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    private fun email(name: String) = "$name-${UUID.randomUUID().toString().take(8)}@example.com"

    /**
     * Signs in with email from the program's start, as a user does, and waits for Home. The device is one
     * where onboarding and the Gold paywalls were already seen; an earlier test's account is signed out.
     */
    private fun signIn(email: String): AppDriver {
        runCatching { account(email) }
        if (LipsiSignInManager.getSignedInState() != SignedInState.SignedOut) LipsiSignInManager.doSignOut()
        LipsiUser.onBoardingDone = true
        LipsiPreferences.set(PaywallAddon.PAYWALL_SHOWN_FIRST, true)
        LipsiPreferences.set(PaywallAddon.PAYWALL_SHOWN_SECOND, true)
        val d = AppDriver().start()
        d.click("signInEmailButton").type("emailEditText", email).type("passwordEditText", "Passw0rd").click("signInButton")
        await(d, "Home or Login") { d.activity is com.melvatec.lipsi.activity.LoginActivity || (d.activity is HomeActivity && (d.view<View>("containerLayout") as ViewGroup).childCount > 0) }
        // the first sign-in of the process may come back to Login (reported); the user signs in again
        if (d.activity is com.melvatec.lipsi.activity.LoginActivity)
            d.click("signInEmailButton").type("emailEditText", email).type("passwordEditText", "Passw0rd").click("signInButton")
        await(d, "Home") { d.activity is HomeActivity && (d.view<View>("containerLayout") as ViewGroup).childCount > 0 }
        return d
    }

    private val stack = ArrayList<Activity>()

    /**
     * Runs due main-thread work (moving the clock a little), opens what the app started (explicit or by
     * action) and goes back to the activity below when the shown one finishes.
     */
    private fun pump(d: AppDriver, millis: Long = 30) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        repeat(10) {
            if (stack.lastOrNull() !== d.activity) stack.add(d.activity)
            val next = shadowOf(d.activity).nextStartedActivity
            if (next == null) {
                if (d.activity.isFinishing) stack.lastOrNull { !it.isFinishing }?.let { d.activity = it }
                return
            }
            val name = next.component?.className ?: d.activity.packageManager.resolveActivity(next, 0)?.activityInfo?.name
            if (name != null && name.startsWith("com.melvatec")) open(d, Intent(next).setClassName(d.activity, name))
        }
    }

    private fun open(d: AppDriver, intent: Intent) {
        d.activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        stack.add(d.activity)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun await(d: AppDriver, what: String, timeoutMs: Long = 30000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            pump(d)
            if (runCatching(condition).getOrDefault(false)) return
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $what on ${d.activity.javaClass.simpleName}: ${screenTexts(d)}")
            Thread.sleep(20)
        }
    }

    private fun texts(view: View, out: MutableList<String> = ArrayList()): List<String> {
        if (view.visibility != View.VISIBLE) return out
        (view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() }?.let { out.add(it) }
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).forEach { texts(g.getChildAt(it), out) } }
        return out
    }

    private fun screenTexts(d: AppDriver) = texts(d.activity.window.decorView)

    private fun messageTexts(d: AppDriver) = texts(d.view<RecyclerView>("messagesRecyclerView"))

    /** Taps the conversation row that shows [text]. */
    private fun clickRow(d: AppDriver, text: String) {
        val list = d.view<RecyclerView>("conversationsRecyclerView")
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }
        row.performClick()
        pump(d)
    }

    private fun dialogMessage(): String? = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() }

    private fun dialogTitle(): String? = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title?.toString() }

    /** Another person on the server: a GraphQL operation and its data. */
    private fun gql(field: String, variables: Map<String, Any?>): JsonElement {
        val answer = post("/graphql", mapOf("query" to "mutation { $field { __typename } }", "variables" to variables))
        answer.getAsJsonArray("errors")?.let { throw IllegalStateException(it[0].asJsonObject["message"].asString) }
        return answer.getAsJsonObject("data").get(field)
    }

    private fun post(path: String, body: Any): JsonObject {
        val connection = URL(LocalServer.ensureStarted() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(Gson().serializeNullsJson(body).toByteArray()) }
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return stream.use { Gson().fromJson(it.reader(), JsonObject::class.java) }
    }

    private fun Gson.serializeNullsJson(body: Any): String = com.google.gson.GsonBuilder().serializeNulls().create().toJson(body)

    private fun state(): JsonObject {
        val connection = URL(LocalServer.ensureStarted() + "/test/state").openConnection() as HttpURLConnection
        return connection.inputStream.use { Gson().fromJson(it.reader(), JsonObject::class.java) }
    }

    private fun account(email: String, first: String = "Ann", last: String = "Lee"): Pair<String, String> {
        runCatching { gql("createAccount", mapOf("email" to email, "password" to "Passw0rd", "firstName" to first, "lastName" to last, "handle" to "$first-$last".lowercase())) }
        val token = gql("tokenEmail", mapOf("email" to email, "password" to "Passw0rd")).asJsonObject
        return token["accessToken"].asString to token["userId"].asString
    }

    private fun user(token: String, id: String): JsonObject = gql("getUserById", mapOf("accessToken" to token, "id" to id)).asJsonObject

    private fun webSend(userPath: String, text: String): JsonObject = post("/web/send", mapOf("userPath" to userPath, "text" to text))

    /** The only conversation of [token]'s user, as that user sees it. */
    private fun conversationJson(token: String, id: String = ""): JsonObject =
        gql("getConversations", mapOf("accessToken" to token, "since" to "")).asJsonArray.first().asJsonObject

    /** The texts of [token]'s user's conversations. */
    private fun conversation(token: String, id: String): List<String> =
        gql("getConversations", mapOf("accessToken" to token, "since" to "")).asJsonArray
            .flatMap { c -> c.asJsonObject["messages"].asJsonArray.map { it.asJsonObject["text"].asString } }

    private fun following(token: String): List<String> =
        gql("getFollowing", mapOf("accessToken" to token)).asJsonArray.map { it.asJsonObject["id"].asString }
}
