/*
 * Signs in with a stored email and password by requesting a token through LipsiAWSCalls, keeping
 * every account field in LipsiPreferences so the singleton's state persists between runs. Silent
 * and interactive sign-in both go through acquireEmailTokens. On success it stores the token, user
 * id and expiry, then runs signInAction. On error it reports lost connectivity, retries once with
 * a lower-cased email when the failure could come from letter case, or passes the error message
 * on. signOut clears the credentials and names, then notifies LipsiUser.
 */
package com.melvatec.lipsi.account

import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.analytics.proxies.CrashlyticsProxy
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.TokenEmailMutation
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.appsync.abs.BaseAwsException
import com.melvatec.lipsi.helper.LipsiErrorCodes
import com.melvatec.lipsi.helper.LipsiPreferences
import com.melvatec.lipsi.helper.RunWithMessage
import com.melvatec.lipsi.helper.rwm
import com.melvatec.lipsi.helper.network.HttpHelper
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.model.LipsiUserData

object LipsiEmailSignInManager: LipsiBaseSignInManager()
{
	private const val PREF_PASSWORD = "pref_password"
	private const val PREF_EMAIL_WRITE_TOKEN = "pref_email_write_token"
	private const val PREF_EMAIL_EXPIRATION_DATE = "pref_email_expiration_date"
	private const val PREF_EMAIL_ID = "pref_email_id"
	private const val PREF_EMAIL = "pref_email"
	private const val PREF_FIRST_NAME = "pref_first_name"
	private const val PREF_LAST_NAME = "pref_last_name"

	override var writeToken: String?
		get() = LipsiPreferences.get(LipsiEmailSignInManager.PREF_EMAIL_WRITE_TOKEN)
		set(value)
		{
			// The value is stored trimmed, but the untrimmed value goes to CrashlyticsProxy.
			LipsiPreferences[LipsiEmailSignInManager.PREF_EMAIL_WRITE_TOKEN] = value?.trim()
			CrashlyticsProxy.setWriteToken(value)
		}

	override var userId: String?
		get() = LipsiPreferences.get(LipsiEmailSignInManager.PREF_EMAIL_ID)
		set(value) = LipsiPreferences.set(LipsiEmailSignInManager.PREF_EMAIL_ID, value)


	/**
	 * Defaults to 0 when nothing is stored, and checkIfDateIsNotExpired treats 0 as expired.
	 */
	override var expirationDate: Long
		get() = LipsiPreferences.getLong(LipsiEmailSignInManager.PREF_EMAIL_EXPIRATION_DATE, 0L)
		set(value) = LipsiPreferences.set(LipsiEmailSignInManager.PREF_EMAIL_EXPIRATION_DATE, value)

	var password: String?
		get() = LipsiPreferences[LipsiEmailSignInManager.PREF_PASSWORD]
		set(value) = LipsiPreferences.set(LipsiEmailSignInManager.PREF_PASSWORD, value)

	override var email: String?
		get() = LipsiPreferences[LipsiEmailSignInManager.PREF_EMAIL]
		set(value)
		{
			val trimmed = value?.trim()
			LipsiPreferences[LipsiEmailSignInManager.PREF_EMAIL] = trimmed
			// The analytics proxies are told only about non-null emails, so clearing the email
			// leaves their last value in place.
			trimmed?.let { FirebaseProxy.setUserEmail(it); CrashlyticsProxy.setUserEmail(it) }
		}

	var firstName: String?
		get() = LipsiPreferences[LipsiEmailSignInManager.PREF_FIRST_NAME]
		set(value) = LipsiPreferences.set(LipsiEmailSignInManager.PREF_FIRST_NAME, value?.trim())

	var lastName: String?
		get() = LipsiPreferences[LipsiEmailSignInManager.PREF_LAST_NAME]
		set(value) = LipsiPreferences.set(LipsiEmailSignInManager.PREF_LAST_NAME, value?.trim())

	/**
	 * Gives "first last" only when both parts are stored, and null otherwise, which makes both
	 * readiness flags false.
	 */
	val name: String?
		get() = if (firstName != null && lastName != null) "$firstName $lastName" else null

	/**
	 * Requires all four stored values to be non-empty; the expiry date is not consulted here.
	 */
	override fun isSignedIn()
			= !userId.isNullOrEmpty() && !email.isNullOrEmpty() && !password.isNullOrEmpty() && !writeToken.isNullOrEmpty()

	override fun signInSilent(signInAction: Runnable, signInFailedAction: RunWithMessage)
	{
		this.acquireEmailTokens(signInAction, signInFailedAction)
	}

	override fun signIn(activity: LipsiBaseActivity, signInAction: Runnable, signInCancelledAction: Runnable, signInFailedAction: RunWithMessage)
	{
		this.acquireEmailTokens(signInAction, signInFailedAction)
	}

	internal fun acquireEmailTokens(signInAction: Runnable, signInFailedAction: RunWithMessage)
	{
		// Only null is rejected here, so empty strings still reach the token request.
		if (this.email == null || this.password == null)
		{
			signInFailedAction.run(rwm(LipsiErrorCodes.CODE_2020))
			return
		}

		LipsiAWSCalls.Token.tokenEmail(this.email!!, this.password!!, object: BaseAWSCallback<TokenEmailMutation.TokenEmail?>
		{
			override fun onSuccess(data: TokenEmailMutation.TokenEmail?)
			{
				if (data == null)
					signInFailedAction.run(rwm(LipsiErrorCodes.CODE_3002))
				else
				{
					writeToken = data.accessToken()
					userId = data.userId()
					// For example, if expiry is null or already past, the stored date becomes the
					// current second plus 604800.
					expirationDate = processExpirationDate(data.expiry())
					signInAction.run()
				}
			}

			override fun onError(e: Throwable)
			{
				// Connectivity is checked first, so an offline failure reports CODE_3003 instead
				// of triggering a case retry.
				if (!NetworkStateReceiver.isConnectedToInternet())
					signInFailedAction.run(rwm(LipsiErrorCodes.CODE_3003, e))
				else if (errorCanBeCausedByWrongLettersCase(e))
				{
					// Retry once with the e-mail in lower case
					email = email?.toLowerCase()
					email?.let { acquireEmailTokens(signInAction, signInFailedAction) }
						?: signInFailedAction.run(rwm(e.localizedMessage, e))
				}
				else
					signInFailedAction.run(rwm(e.localizedMessage, e))
			}
		})
	}

	/**
	 * Only an AWS 404 for an email that changes when lower-cased qualifies.
	 */
	internal fun errorCanBeCausedByWrongLettersCase(e: Throwable) = e is BaseAwsException && e.errorCode == HttpHelper.Status.STATUS_HTTP_404_NOT_FOUND && this.email != this.email?.toLowerCase()

	override fun signOut()
	{
		userId = null
		email = null
		password = null
		writeToken = null
		firstName = null
		lastName = null
		LipsiUser.onSignedOut()
	}

	/**
	 * A name needs both first and last name stored.
	 */
	override val isReadyToSignIn
			get() = !this.email.isNullOrEmpty() && !this.password.isNullOrEmpty() && !this.name.isNullOrEmpty()

	override val isReadyToUpdateUser
			get() = !this.userId.isNullOrEmpty() && !this.email.isNullOrEmpty() && !this.password.isNullOrEmpty() && !this.name.isNullOrEmpty()

	/**
	 * Logs an OnEmailSignedIn event on every call made while signed in. The !! operators depend on
	 * isSignedIn having confirmed that userId is non-empty.
	 */
	override fun createUserData() = if (this.isSignedIn()) FirebaseProxy.customEvent(FirebaseProxy.EventTypes.OnEmailSignedIn, this.userId!!).run { LipsiUserData(this@LipsiEmailSignInManager.userId!!, name, email = this@LipsiEmailSignInManager.email) } else null
}
