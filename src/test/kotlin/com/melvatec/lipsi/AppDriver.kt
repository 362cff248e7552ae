package com.melvatec.lipsi

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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
        activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get()
        return follow()
    }

    /** Runs the queued main-thread work and opens the activity that the shown one started. */
    fun follow(): AppDriver {
        repeat(20) {
            ShadowLooper.idleMainLooper()
            val next = shadowOf(activity).nextStartedActivity ?: return this
            val className = next.component?.className ?: return this
            activity = Robolectric.buildActivity(Class.forName(className).asSubclass(Activity::class.java), next).setup().get()
        }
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

    companion object {
        /**
         * Another person acting through the local server (another device): calls [field] with
         * [variables] and returns its data, or throws with the server's error message.
         */
        fun server(field: String, variables: Map<String, Any?>): JsonObject {
            val connection = URL(LocalServer.ensureStarted() + "/graphql").openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(Gson().toJson(mapOf("query" to "mutation { $field { __typename } }", "variables" to variables)).toByteArray()) }
            val answer = connection.inputStream.use { Gson().fromJson(it.reader(), JsonObject::class.java) }
            answer.getAsJsonArray("errors")?.let { throw IllegalStateException(it[0].asJsonObject["message"].asString) }
            return answer.getAsJsonObject("data").getAsJsonObject(field)
        }

        /** Makes an email account on the server and returns its access token and user id. */
        fun account(email: String, password: String = "Passw0rd", first: String = "Ann", last: String = "Lee"): Pair<String, String> {
            server("createAccount", mapOf("email" to email, "password" to password, "firstName" to first,
                "lastName" to last, "handle" to "$first-$last".lowercase()))
            val token = server("tokenEmail", mapOf("email" to email, "password" to password))
            return token["accessToken"].asString to token["userId"].asString
        }
    }
}
