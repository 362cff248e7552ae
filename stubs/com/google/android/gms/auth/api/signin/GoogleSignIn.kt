// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignIn: the account signed in
// here last, and the client that signs it out.
package com.google.android.gms.auth.api.signin

import android.content.Context

class GoogleSignIn private constructor() {
    companion object {
        @JvmStatic
        fun getLastSignedInAccount(context: Context): GoogleSignInAccount? = GoogleSignInStore.load(context)

        @JvmStatic
        fun getClient(context: Context, options: GoogleSignInOptions): GoogleSignInClient = GoogleSignInClient(context, options)
    }
}

/** The signed-in Google account, kept in the app's preferences as the sign-in service keeps it on a device. */
internal object GoogleSignInStore {
    private const val PREFS = "google_sign_in"

    fun save(context: Context, account: GoogleSignInAccount) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString("id", account.id).putString("idToken", account.idToken).putString("email", account.email)
            .putString("displayName", account.displayName).putString("photoUrl", account.photoUrl?.toString())
            .apply()
    }

    fun load(context: Context): GoogleSignInAccount? {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (!prefs.contains("id")) return null
        return GoogleSignInAccount(prefs.getString("id", null), prefs.getString("idToken", null), prefs.getString("email", null),
            prefs.getString("displayName", null), prefs.getString("photoUrl", null)?.let { android.net.Uri.parse(it) })
    }

    fun clear(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply()
    }
}
