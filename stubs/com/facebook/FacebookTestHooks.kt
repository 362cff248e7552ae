// Stand-in for the Facebook service behind the SDK (com.facebook.*): there is no Facebook app or server here.
// A log-in succeeds only when a test's own call arranges it here; the Graph users are the ones a test adds.
package com.facebook

import com.facebook.login.LoginResult

object FacebookTestHooks {

    internal class User(val id: String, val name: String, val email: String?)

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
