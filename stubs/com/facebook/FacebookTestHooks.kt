// Stand-in for the Facebook service behind the SDK (com.facebook.*): there is no Facebook app or server here.
// A log-in succeeds only when a test's own call arranges it here; the Graph users (and their friends) are the ones a
// test adds. Facebook's side of a session token (which user it was issued to, what the app's backend checks) is kept
// by the local server at LIPSI_SERVER_URL: issuing a token posts it there.
package com.facebook

import com.facebook.login.LoginResult
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

object FacebookTestHooks {

    internal class User(val id: String, val name: String, val email: String?) {
        val friends = LinkedHashSet<String>()
    }

    private var nextLogIn: LoginResult? = null
    private val users = HashMap<String, User>()

    /** The next LoginManager log-in succeeds with this result (its access token becomes the current one). */
    @JvmStatic
    @Synchronized
    fun logInOnNext(result: LoginResult) {
        nextLogIn = result
    }

    /** A Facebook user as the Graph API knows it: /me answers id, name and (when given) email for this user id. */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun addUser(userId: String, name: String, email: String? = null) {
        users[userId] = User(userId, name, email)
    }

    /** Makes these users Facebook friends of [userId] (and [userId] theirs): /me/friends lists them. */
    @JvmStatic
    @Synchronized
    fun addFriends(userId: String, vararg friendIds: String) {
        for (friendId in friendIds) {
            users[userId]?.friends?.add(friendId)
            users[friendId]?.friends?.add(userId)
        }
    }

    /** Facebook issues [accessToken] to its user (a log-in on this or another device): the server learns whose it is. */
    @JvmStatic
    fun issue(accessToken: AccessToken) {
        val url = (System.getProperty("LIPSI_SERVER_URL") ?: System.getenv("LIPSI_SERVER_URL")
            ?: throw IOException("LIPSI_SERVER_URL is not set")).trimEnd('/') + "/facebook/tokens"
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(JSONObject().put("token", accessToken.token).put("userId", accessToken.userId).toString().toByteArray()) }
            if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${connection.responseCode} for $url")
        } finally {
            connection.disconnect()
        }
    }

    /** Forgets the arranged log-in, the users and the current access token. */
    @JvmStatic
    @Synchronized
    fun reset() {
        nextLogIn = null
        users.clear()
        AccessToken.setCurrentAccessToken(null)
    }

    @Synchronized
    internal fun takeLogIn(): LoginResult? = nextLogIn.also { nextLogIn = null }

    @Synchronized
    internal fun user(userId: String): User? = users[userId]
}
