/*
 * Runs Google sign-in for the app as a singleton and turns the Google account into a backend
 * session. A Google account comes either interactively, from a task run on an activity, or
 * silently, through a shared GoogleApiClient. The account then passes through
 * onGoogleSignInAccount and acquireGoogleTokens, which fetch an OAuth access token and exchange
 * it, along with the id token, for a backend write token. Every profile and token property reads
 * and writes LipsiPreferences directly, so values survive restarts and each read returns the
 * current stored value. isSignedIn holds only after the backend exchange has stored writeToken and
 * userId next to accessToken.
 */
package com.melvatec.lipsi.account

import android.accounts.Account
import android.os.Bundle
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.perf.metrics.AddTrace
import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.analytics.proxies.CrashlyticsProxy
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.TokenGoogleMutation
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.helper.LipsiErrorCodes
import com.melvatec.lipsi.helper.LipsiPreferences
import com.melvatec.lipsi.helper.RunWithMessage
import com.melvatec.lipsi.helper.rwm
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.model.LipsiUserData
import com.melvatec.lipsi.task.LipsiGoogleSignInTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.jetbrains.anko.doAsync

object LipsiGoogleSignInManager : LipsiBaseSignInManager(), GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Read from resources when the object is first initialised. It is passed to requestIdToken so
     * Google returns an id token, which onGoogleSignInAccount requires before it goes on.
     */
    private val webClientId = getContext().getString(R.string.google_signin_key)
    private val googleSignInOptions =
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).
            requestIdToken(webClientId).requestId().requestEmail().requestProfile().
            build()
    /**
     * OAuth access token from GoogleAuthUtil. Like the other string properties here, it is trimmed
     * before it is stored.
     */
    var accessToken: String?
        get() = LipsiPreferences.get(PREF_GOOGLE_ACCESS_TOKEN)
        set(value) = LipsiPreferences.set(PREF_GOOGLE_ACCESS_TOKEN, value?.trim())
    override var writeToken: String?
        get() = LipsiPreferences.get(PREF_GOOGLE_WRITE_TOKEN)
        set(value) {
            LipsiPreferences.set(PREF_GOOGLE_WRITE_TOKEN, value?.trim())
            // Crashlytics gets the value as passed in, not the trimmed copy that is stored.
            CrashlyticsProxy.setWriteToken(value)
        }
    /**
     * If no backend user id is stored, the getter builds one from the Google id, so a googleId of
     * "123" reads as "gg:123".
     */
    override var userId: String?
        get() = if (LipsiPreferences.get(PREF_GOOGLE_USER_ID) != null) LipsiPreferences.get(PREF_GOOGLE_USER_ID) else "gg:" + LipsiPreferences.get(PREF_GOOGLE_ID)
        set(value) = LipsiPreferences.set(PREF_GOOGLE_USER_ID, value?.trim())
    /**
     * Reads 0 when nothing has been stored yet.
     */
    override var expirationDate: Long
        get() = LipsiPreferences.getLong(PREF_GOOGLE_EXPIRATION_DATE, 0)
        set(value) = LipsiPreferences.set(PREF_GOOGLE_EXPIRATION_DATE, value)
    override var email: String?
        get() = LipsiPreferences.get(PREF_GOOGLE_EMAIL)
        set(value) {
            val trimmedValue = value?.trim()
            LipsiPreferences.set(PREF_GOOGLE_EMAIL, trimmedValue)
            // Analytics user email is only updated for non-null values, so clearing the email on
            // sign-out leaves the last email in Firebase and Crashlytics.
            if (trimmedValue != null) {
                FirebaseProxy.setUserEmail(trimmedValue)
                CrashlyticsProxy.setUserEmail(trimmedValue)
            }
        }
    var googleId: String?
        get() = LipsiPreferences.get(PREF_GOOGLE_ID)
        set(value) = LipsiPreferences.set(PREF_GOOGLE_ID, value?.trim())
    var name: String?
        get() = LipsiPreferences.get(PREF_GOOGLE_NAME)
        set(value) = LipsiPreferences.set(PREF_GOOGLE_NAME, value?.trim())
    var picture: String?
        get() = LipsiPreferences.get(PREF_GOOGLE_PICTURE)
        set(value) = LipsiPreferences.set(PREF_GOOGLE_PICTURE, value?.trim())
    /**
     * Evaluated on every access, so it reflects Google's current cached account and not a
     * snapshot.
     */
    private val googleSignInAccount: GoogleSignInAccount?
        get() = GoogleSignIn.getLastSignedInAccount(getContext())
    private val googleSignInClient: GoogleSignInClient
        get() = GoogleSignIn.getClient(getContext(), googleSignInOptions)

    override fun isSignedIn() = writeToken != null && accessToken != null && userId != null

    /**
     * Clears the stored profile and tokens, which makes isSignedIn false; expirationDate is left
     * as it is.
     */
    override fun signOut() {
        userId = null
        googleId = null
        email = null
        name = null
        picture = null
        accessToken = null
        writeToken = null
        // Asks the Google client to sign out only while Google still remembers a last signed-in
        // account.
        if (googleSignInAccount != null) {
            googleSignInClient.signOut()
        }
    }



    /**
     * Treats the result as success only when the status succeeded and an account is present. Any
     * other case logs the status and fails with CODE_0119.
     */
    fun onGoogleSignInResult(result: GoogleSignInResult, signInAction: Runnable, signInFailedAction: RunWithMessage) {
        val googleSignInAccount = result.signInAccount
        if (result.isSuccess && googleSignInAccount != null) {
            onGoogleSignInAccount(googleSignInAccount, signInAction, signInFailedAction)
        } else {
            CrashlyticsProxy.logException(Throwable(result.status.toString()))
            signInFailedAction.run(rwm(LipsiErrorCodes.CODE_0119))
        }
    }

    /**
     * Built once at object init, with this object as listener. Those listener methods are empty,
     * so connection success is only checked through blockingConnect in signInSilent.
     */
    private val googleApiClient: GoogleApiClient = GoogleApiClient.Builder(getContext())
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions).build()

    /**
     * The work runs on a background thread because blockingConnect blocks until the client
     * connects or fails. The success and failure actions can therefore run off the main thread.
     */
    override fun signInSilent(signInAction: Runnable, signInFailedAction: RunWithMessage) {
        doAsync {
            val connectionResult =
                googleApiClient.blockingConnect() // This runs in a background thread

            // Try running silent authentication
            if (connectionResult.isSuccess) {
                val opr = Auth.GoogleSignInApi.silentSignIn(googleApiClient)
                // A cached sign-in is handled at once on this background thread. Otherwise the
                // result arrives later through the callback.
                if (opr.isDone) {
                    onGoogleSignInResult(opr.get(), signInAction, signInFailedAction)
                } else {
                    opr.setResultCallback { result -> onGoogleSignInResult(result, signInAction, signInFailedAction) }
                }
            } else {
                // Reached when the client could not connect; silent sign-in is not attempted.
                signInFailedAction.run(rwm(LipsiErrorCodes.CODE_0137))
            }
        }
    }


    @AddTrace(name = "signInGoogle")
    override fun signIn(
        activity: LipsiBaseActivity,
        signInAction: Runnable,
        signInCancelledAction: Runnable,
        signInFailedAction: RunWithMessage
    ) {
        // connect() does not block; the task gets the client and drives the interactive flow on
        // the activity.
        googleApiClient.connect()
        LipsiGoogleSignInTask(
            activity,
            googleApiClient,
            { account ->
                if (account != null)
                    onGoogleSignInAccount(account, signInAction, signInFailedAction)
                else signInFailedAction.run(rwm(LipsiErrorCodes.CODE_0110))
            },
            { signInCancelledAction.run() }).execute()
    }


    /**
     * Stores the profile fields before any check, so a failed attempt still overwrites the stored
     * id, email, name and picture. It goes on to the token exchange only if both the id token and
     * the Android account exist and the stored name is not empty.
     */
    private fun onGoogleSignInAccount(
        googleSignInAccount: GoogleSignInAccount,
        signInAction: Runnable,
        signInFailedAction: RunWithMessage
    ) {
        googleId = googleSignInAccount.id
        email = googleSignInAccount.email
        name = googleSignInAccount.displayName
        picture = googleSignInAccount.photoUrl?.toString()
        val account = googleSignInAccount.account
        val idToken = googleSignInAccount.idToken
        if (idToken != null && account != null) {
            // A missing name fails with CODE_0134, even though both tokens are present.
            if (name.isNullOrEmpty()) {
                val code = LipsiErrorCodes.CODE_0134
                CrashlyticsProxy.logException(Throwable(code))
                signInFailedAction.run(rwm(code))
            }
            else acquireGoogleTokens(idToken, account, signInAction, signInFailedAction)
        } else {
            val code = LipsiErrorCodes.CODE_2056
            // Only log whether an id token was present, never the token itself
            CrashlyticsProxy.logException(Throwable("${if (idToken != null) "idToken" else "null"} ${account?.name ?: "null"} $code"))
            signInFailedAction.run(rwm(code))
        }
    }

    private fun acquireGoogleTokens(
        idToken: String,
        account: Account,
        signInAction: Runnable,
        signInFailedAction: RunWithMessage
    ) {

        // Launched on Main, so the callbacks and preference writes after await run on the main
        // thread. getToken blocks on network I/O, so it runs on IO.
        GlobalScope.launch(Dispatchers.Main) {
            val accessToken =
                async(Dispatchers.IO) {
                    try {
                        GoogleAuthUtil.getToken(
                            LipsiApplication.getInstance(),
                            account,
                            "oauth2:email profile",
                            Bundle()
                        )
                    } catch (t: Throwable) {
                        t.printStackTrace()
                        CrashlyticsProxy.logException(Throwable(t))
                        null
                    }
                }.await()
            // Stored even when null, so a failed fetch also clears any earlier access token and
            // isSignedIn becomes false.
            LipsiGoogleSignInManager.accessToken = accessToken
            if (accessToken != null) {
                // Exchanges the Google id token and access token for the backend write token, user
                // id and expiry.
                LipsiAWSCalls.Token.tokenGoogle(
                    idToken,
                    accessToken,
                    object : BaseAWSCallback<TokenGoogleMutation.TokenGoogle> {
                        override fun onSuccess(data: TokenGoogleMutation.TokenGoogle?) {
                            // A null payload counts as failure CODE_3004. writeToken, userId and
                            // expirationDate are all stored before signInAction runs, so
                            // isSignedIn already holds inside that action.
                            data?.let {
                                LipsiGoogleSignInManager.writeToken = data.accessToken()
                                LipsiGoogleSignInManager.userId = data.userId()
                                LipsiGoogleSignInManager.expirationDate =
                                    processExpirationDate(data.expiry())
                                signInAction.run()
                            } ?: run { signInFailedAction.run(rwm(LipsiErrorCodes.CODE_3004)) }
                        }

                        override fun onError(throwable: Throwable) {
                            // With no network, the error is reported as CODE_3005. Otherwise the
                            // throwable's own localized message is passed on.
                            if (!NetworkStateReceiver.isConnectedToInternet()) {
                                signInFailedAction.run(rwm(LipsiErrorCodes.CODE_3005, throwable))
                            } else {
                                signInFailedAction.run(rwm(throwable.localizedMessage, throwable))
                            }
                        }
                    })
            } else signInFailedAction.run(rwm(LipsiErrorCodes.CODE_2007))
        }

    }

    /**
     * These listener methods do nothing; connection outcomes are not tracked here.
     */
    override fun onConnected(bundle: Bundle?) {}

    override fun onConnectionFailed(connectionResult: ConnectionResult) {}

    override fun onConnectionSuspended(i: Int) {

    }

    /**
     * Returns null when not signed in, or when no name is stored (that case also logs CODE_2073).
     * Each successful call sends an OnGoogleSignedIn analytics event.
     */
    override fun createUserData(): LipsiUserData? {
        if (!isSignedIn()) return null
        if (name == null) {
            val code = LipsiErrorCodes.CODE_2073
            CrashlyticsProxy.logException(Throwable(code))
            return null
        }
        FirebaseProxy.customEvent(FirebaseProxy.EventTypes.OnGoogleSignedIn, userId!!)
        // A missing email becomes an empty string, while the picture can stay null.
        return LipsiUserData(id = userId!!, name = name ?: "", profilePicUrl = picture, email = email ?: "")
    }

    /**
     * Preference keys behind the properties above; renaming one loses the values already stored
     * under the old key.
     */
    private const val PREF_GOOGLE_ACCESS_TOKEN = "pref_google_access_token"
    private const val PREF_GOOGLE_WRITE_TOKEN = "pref_google_write_token"
    private const val PREF_GOOGLE_USER_ID = "pref_google_user_id"
    private const val PREF_GOOGLE_EXPIRATION_DATE = "pref_google_expiration_date"
    private const val PREF_GOOGLE_EMAIL = "pref_google_email"
    private const val PREF_GOOGLE_ID = "pref_google_id"
    private const val PREF_GOOGLE_NAME = "pref_google_name"
    private const val PREF_GOOGLE_PICTURE = "pref_google_picture"
}
