/*
 * Lists the sign-in methods, with Null meaning no provider.
 */
package com.melvatec.lipsi.account

enum class SignInProvider {
    Null,
    Google,
    Facebook,
    Email
}
