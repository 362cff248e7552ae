// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInClient: signs the account
// out of this device's sign-in store.
package com.google.android.gms.auth.api.signin

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GoogleSignInClient internal constructor(private val context: Context, private val options: GoogleSignInOptions) {

    fun signOut(): Task<Void> {
        GoogleSignInStore.clear(context)
        return Tasks.forResult(null)
    }
}
