// Stand-in for the Facebook SDK's com.facebook.login.LoginResult: what a successful Facebook log-in hands back.
package com.facebook.login

import com.facebook.AccessToken

class LoginResult(
    val accessToken: AccessToken,
    val recentlyGrantedPermissions: Set<String>,
    val recentlyDeniedPermissions: Set<String>
)
