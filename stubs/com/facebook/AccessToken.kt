// Stand-in for the Facebook SDK's com.facebook.AccessToken: the session token of the signed-in Facebook user.
// There is no Facebook app here: a token exists only after a log-in result sets one (FacebookTestHooks), until logOut.
package com.facebook

class AccessToken(val token: String, val userId: String) {

    companion object {
        @Volatile
        private var current: AccessToken? = null

        @JvmStatic
        fun getCurrentAccessToken(): AccessToken? = current

        @JvmStatic
        fun setCurrentAccessToken(accessToken: AccessToken?) {
            current = accessToken
        }
    }
}
