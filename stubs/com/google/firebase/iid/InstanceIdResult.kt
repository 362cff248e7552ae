// Stand-in for Firebase's com.google.firebase.iid.InstanceIdResult: the app instance's id and its push token.
package com.google.firebase.iid

interface InstanceIdResult {
    val id: String
    val token: String
}
