package com.melvatec.lipsi

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.HomeActivity
import com.melvatec.lipsi.activity.MessageActivity
import com.melvatec.lipsi.activity.addons.PaywallAddon
import com.melvatec.lipsi.helper.LipsiPreferences
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL

/**
 * Drives the program from its start the way a user does: the launcher activity that the manifest
 * names, then each activity it starts, with clicks and typing by view id name. The local server
 * stands behind it (LocalServer).
 */
class AppDriver {
    lateinit var activity: Activity

    /** Opens the launcher activity and follows what it starts. */
    fun start(): AppDriver {
        LocalServer.ensureStarted()
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        activity = launch(intent)
        return follow()
    }

    /**
     * Runs the queued main-thread work and opens the activity that the shown one started (explicitly or
     * by an action that one of the app's activities declares).
     */
    fun follow(): AppDriver {
        repeat(20) {
            ShadowLooper.idleMainLooper()
            val next = shadowOf(activity).nextStartedActivity ?: return destroyFinished()
            val name = next.component?.className ?: appActivity(next) ?: return destroyFinished()
            activity = launch(Intent(next).setClassName(activity, name))
        }
        return destroyFinished()
    }

    /** The controllers of the activities opened so far. */
    private val controllers = ArrayList<ActivityController<out Activity>>()

    private fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .also { controllers.add(it) }.setup().get()

    /**
     * Destroys the opened activities that have finished, as Android does: a finished screen no longer
     * hears the app's events (sign-in state, network) nor starts screens of its own.
     */
    private fun destroyFinished(): AppDriver {
        controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.close() }
        return this
    }

    /** Waits (running main-thread work and following started activities) until [condition] holds. */
    fun waitUntil(what: String, timeoutMs: Long = 10000, condition: () -> Boolean): AppDriver {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            follow()
            if (condition()) return this
            if (System.currentTimeMillis() > end) fail("Timed out waiting for $what on ${activity.javaClass.simpleName}")
            Thread.sleep(25)
        }
    }

    /**
     * From the start, signs in with email the way a user does (Login -> email sign-in) as a new
     * account made on the server, and waits until the app leaves the sign-in screen.
     */
    fun startSignedIn(email: String, password: String = "Passw0rd", first: String = "Ann", last: String = "Lee"): AppDriver {
        account(email, password, first, last)
        start().click("signInEmailButton").type("emailEditText", email).type("passwordEditText", password).click("signInButton")
        return waitUntil("sign-in") { activity.javaClass.simpleName != "EmailLoginActivity" }
    }

    fun <T : View> view(name: String): T {
        val id = activity.resources.getIdentifier(name, "id", activity.packageName)
        return activity.findViewById<T>(id) ?: throw AssertionError("No view #$name on ${activity.javaClass.simpleName}")
    }

    fun click(name: String): AppDriver { view<View>(name).performClick(); return follow() }

    fun type(name: String, text: String): AppDriver { view<TextView>(name).text = text; return follow() }

    fun text(name: String): String = view<TextView>(name).text.toString()

    fun isOn(activityClass: Class<out Activity>) = activityClass.isInstance(activity)

    /** The activities opened so far, the shown one last. */
    private val stack = ArrayList<Activity>()

    /**
     * Runs due main-thread work (moving the clock by [millis]), opens what the app started (explicitly or
     * by an action that one of its activities declares) and goes back to the activity below when the
     * shown one finishes.
     */
    fun pump(millis: Long = 30): AppDriver {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        repeat(20) {
            if (stack.lastOrNull() !== activity) stack.add(activity)
            val next = shadowOf(activity).nextStartedActivity
            if (next == null) {
                if (activity.isFinishing) stack.lastOrNull { !it.isFinishing && !it.isDestroyed }?.let { activity = it }
                return destroyFinished()
            }
            val name = next.component?.className ?: appActivity(next)
            if (name != null && name.startsWith("com.melvatec")) open(Intent(next).setClassName(activity, name))
        }
        return destroyFinished()
    }

    /** The app's activity that declares [intent]'s action, as Android resolves it, or null. */
    private fun appActivity(intent: Intent) =
        activity.packageManager.resolveActivity(intent, 0)?.activityInfo?.name?.takeIf { it.startsWith("com.melvatec") }

    /** Opens [intent]'s activity on top, as Android does for a startActivity from outside the app. */
    fun open(intent: Intent): AppDriver {
        activity = launch(intent)
        stack.add(activity)
        shadowOf(Looper.getMainLooper()).idle()
        return this
    }

    /** Pumps (see [pump]) until [condition] holds; a condition that throws counts as not yet. */
    fun await(what: String, timeoutMs: Long = 30000, condition: () -> Boolean): AppDriver {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            pump()
            if (runCatching(condition).getOrDefault(false)) return this
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $what on ${activity.javaClass.simpleName}: ${screenTexts()} ${dialogTexts()}")
            Thread.sleep(20)
        }
    }

    /**
     * From the start, signs in with email to a new (or existing) server account the way a user does and
     * waits for Home. The device is one where onboarding and the Gold offers were already seen.
     */
    fun startAtHome(email: String, first: String = "Ann", last: String = "Lee"): AppDriver {
        runCatching { account(email, "Passw0rd", first, last) }
        LipsiUser.onBoardingDone = true
        LipsiPreferences.set(PaywallAddon.PAYWALL_SHOWN_FIRST, true)
        LipsiPreferences.set(PaywallAddon.PAYWALL_SHOWN_SECOND, true)
        start()
        stack.clear()
        stack.add(activity)
        click("signInEmailButton").type("emailEditText", email).type("passwordEditText", "Passw0rd").click("signInButton")
        return await("Home") { activity is HomeActivity && (view<View>("containerLayout") as ViewGroup).childCount > 0 }
    }

    /** The texts that [view] and its children show. */
    fun texts(view: View, out: MutableList<String> = ArrayList()): List<String> {
        if (view.visibility != View.VISIBLE) return out
        (view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() }?.let { out.add(it) }
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).forEach { texts(g.getChildAt(it), out) } }
        return out
    }

    fun screenTexts() = texts(activity.window.decorView)

    /** The row of a shown list whose texts contain [text] (scrolling each list through), or null. */
    fun row(text: String): View? {
        for (list in lists(activity.window.decorView)) {
            for (position in 0 until (list.adapter?.itemCount ?: 0)) {
                list.scrollToPosition(position)
                pump()
                (0 until list.childCount).map { list.getChildAt(it) }.lastOrNull { c -> texts(c).any { it.contains(text) } }?.let { return it }
            }
        }
        return null
    }

    private fun lists(v: View): List<RecyclerView> = if (v.visibility != View.VISIBLE) emptyList()
        else listOfNotNull(v as? RecyclerView) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } } ?: emptyList())

    /** On Home, opens the conversation whose row shows [text] and waits for its messages. */
    fun openChat(text: String): AppDriver {
        await("conversation") { activity is HomeActivity && screenTexts().contains(text) }
        val list = view<RecyclerView>("conversationsRecyclerView")
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }.performClick()
        return await("chat") { activity is MessageActivity && texts(view("messagesRecyclerView")).contains(text) }
    }

    /** The texts of the dialogs shown now. */
    fun dialogTexts() = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { d -> d.window?.decorView?.let { texts(it) } ?: emptyList() }

    fun dialogMessage(): String? = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() }

    companion object {
        /**
         * Another person acting through the local server (another device): calls [field] with
         * [variables] and returns its data, or throws with the server's error message.
         */
        fun server(field: String, variables: Map<String, Any?>): JsonObject = gql(field, variables).asJsonObject

        /** As [server], for any answer (a list, a value). */
        fun gql(field: String, variables: Map<String, Any?>): JsonElement {
            val answer = post("/graphql", mapOf("query" to "mutation { $field { __typename } }", "variables" to variables))
            answer.getAsJsonArray("errors")?.let { throw IllegalStateException(it[0].asJsonObject["message"].asString) }
            return answer.getAsJsonObject("data").get(field)
        }

        /** Posts [body] as JSON to the local server's [path] and returns its answer. */
        fun post(path: String, body: Any): JsonObject {
            val connection = URL(LocalServer.ensureStarted() + path).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(GsonBuilder().serializeNulls().create().toJson(body).toByteArray()) }
            val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
            return stream.use { Gson().fromJson(it.reader(), JsonObject::class.java) }
        }

        /** What the local server stores, counted (/test/state). */
        fun state(): JsonObject = (URL(LocalServer.ensureStarted() + "/test/state").openConnection() as HttpURLConnection)
            .inputStream.use { Gson().fromJson(it.reader(), JsonObject::class.java) }

        /** Makes an email account on the server and returns its access token and user id. */
        fun account(email: String, password: String = "Passw0rd", first: String = "Ann", last: String = "Lee"): Pair<String, String> {
            server("createAccount", mapOf("email" to email, "password" to password, "firstName" to first,
                "lastName" to last, "handle" to "$first-$last".lowercase()))
            val token = server("tokenEmail", mapOf("email" to email, "password" to password))
            return token["accessToken"].asString to token["userId"].asString
        }
    }
}
