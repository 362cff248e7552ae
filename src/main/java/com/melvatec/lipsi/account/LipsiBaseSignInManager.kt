/*
 * Defines what every sign-in provider must supply: stored user id, email, write token and an
 * expiry in epoch seconds, plus silent and interactive sign-in with success and failure callbacks.
 * Both readiness flags are true unless a subclass overrides them. The companion helpers compute
 * and test expiry times in seconds.
 */
package com.melvatec.lipsi.account

import android.content.Context
import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.helper.RunWithMessage
import com.melvatec.lipsi.model.LipsiUserData

abstract class LipsiBaseSignInManager
{
	fun getContext(): Context
		= LipsiApplication.getInstance()

	abstract var userId: String?
	abstract var email: String?
	abstract var writeToken: String?
	abstract var expirationDate: Long

	open val isReadyToSignIn
		get() = true

	open val isReadyToUpdateUser
		get() = true

	abstract fun createUserData(): LipsiUserData?
	abstract fun isSignedIn(): Boolean
	abstract fun signInSilent(signInAction: Runnable, signInFailedAction: RunWithMessage)
	abstract fun signIn(activity: LipsiBaseActivity, signInAction: Runnable, signInCancelledAction: Runnable, signInFailedAction: RunWithMessage)
	abstract fun signOut()

	companion object
	{
		// Uses the given expiry (seconds) if still in the future, otherwise one week (604800 s) from now
		fun processExpirationDate(expiry: Int?)
				= (System.currentTimeMillis() / 1000).let { if (expiry != null && expiry > it) expiry.toLong() else it + 604800 }

		// True only when the date is strictly later than the current epoch second, so a stored 0
		// counts as expired.
		fun checkIfDateIsNotExpired(date: Long) = date > System.currentTimeMillis() / 1000
	}
}
