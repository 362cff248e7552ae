// Stand-in for the Facebook SDK's com.facebook.FacebookCallback: the outcome of a Facebook dialog (log-in).
package com.facebook

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT?)
    fun onCancel()
    fun onError(error: FacebookException)
}
