/*
 * Keeps the account's signed-in state, routes sign-in, sign-up and sign-out to the Google,
 * Facebook or email provider managers, and keeps the signed user in step with the server. The
 * state is stored in LipsiPreferences under one key. A change that differs from the stored value
 * is written at once, and listeners are then notified on a background coroutine. At startup,
 * onApplicationCreate restores a cached user. loadUserData then fetches the server record,
 * updateUserData uploads it, and refreshTokens runs a silent provider sign-in. Interactive sign-in
 * in signIn sets a loading state, authenticates with the chosen provider and then reuses
 * loadUserData. Sign-out clears the device token on the server when online, then doSignOut wipes
 * providers, tables and caches.
 */
package com.melvatec.lipsi.account

import com.google.firebase.perf.metrics.AddTrace
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiUser.signedUser
import com.melvatec.lipsi.account.LipsiUser.signedUserId
import com.melvatec.lipsi.activity.addons.PollsAddon
import com.melvatec.lipsi.activity.arch.viewmodel.ProfileViewModel
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.analytics.proxies.CrashlyticsProxy
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.appsync.CreateAccountMutation
import com.melvatec.lipsi.appsync.GetUserByIdQuery
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.appsync.abs.BaseAwsException
import com.melvatec.lipsi.database.LipsiDatabase
import com.melvatec.lipsi.firebase.fcm.LipsiFirebaseMessagingManager
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.LipsiErrorCodes
import com.melvatec.lipsi.helper.LipsiErrorCodes.CODE_2010
import com.melvatec.lipsi.helper.LipsiErrorCodes.CODE_2011
import com.melvatec.lipsi.helper.LipsiErrorCodes.CODE_2012
import com.melvatec.lipsi.helper.LipsiErrorCodes.CODE_2014
import com.melvatec.lipsi.helper.LipsiErrorCodes.CODE_2074
import com.melvatec.lipsi.helper.LipsiErrorCodes.CODE_2075
import com.melvatec.lipsi.helper.LipsiErrorCodes.CODE_2076
import com.melvatec.lipsi.helper.LipsiErrorCodes.CODE_2092
import com.melvatec.lipsi.helper.LipsiErrorCodes.CODE_2093
import com.melvatec.lipsi.helper.LipsiErrorCodes.CODE_2102
import com.melvatec.lipsi.helper.LipsiErrorCodes.CODE_2103
import com.melvatec.lipsi.helper.LipsiErrorCodes.CODE_2105
import com.melvatec.lipsi.helper.LipsiErrorCodes.CODE_2106
import com.melvatec.lipsi.helper.LipsiErrorCodes.CODE_3006
import com.melvatec.lipsi.helper.LipsiErrorCodes.CODE_3007
import com.melvatec.lipsi.helper.LipsiPreferences
import com.melvatec.lipsi.helper.LipsiUpgradeUserHelper
import com.melvatec.lipsi.helper.Logi
import com.melvatec.lipsi.helper.RunWithMessage
import com.melvatec.lipsi.helper.manager.LipsiThemesManager
import com.melvatec.lipsi.helper.network.HttpHelper
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.helper.network.NetworkStateReceiver.Companion.isConnectedToInternet
import com.melvatec.lipsi.helper.rwm
import com.melvatec.lipsi.model.LipsiUserData
import com.melvatec.lipsi.model.UserMapper
import com.melvatec.lipsi.repository.LipsiUserRepository
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Also listens to NetworkStateReceiver. Losing the connection ends background loading, which stops
 * the upload retries in updateUserData.
 */
object LipsiSignInManager : NetworkStateReceiver.NetworkStateListener {

    /**
     * Guarded by synchronizing on the list itself. Adding, removing and notifying all run in
     * GlobalScope coroutines, so a registration takes effect later and can miss a state change
     * made right after the call.
     */
    private val onSignedInStateListeners: ArrayList<OnSignedInStateListener> = ArrayList()
    /**
     * Null maps to null, so signIn with SignInProvider.Null fails with CODE_2012, and
     * signInManager is null when no provider reports signed in.
     */
    private val signInProviders = hashMapOf(
        SignInProvider.Null to null,
        SignInProvider.Google to LipsiGoogleSignInManager,
        SignInProvider.Facebook to LipsiFacebookSignInManager,
        SignInProvider.Email to LipsiEmailSignInManager
    )
    /**
     * Suffixed with an email, this key holds a user path. loadUserData copies it into the outgoing
     * user data, and in the no-name branch also clears it.
     */
    const val PREF_USER_PATH_KEY_PREFIX = "pref_user_path_"
    private const val PREF_SIGNED_IN_STATE = "pref_signed_in_state"
    /**
     * Starts true. It becomes false when the state reaches SignedIn or SignedOut, at startup when
     * offline, or when the connection drops. While it is true, a failed upload in updateUserData
     * is retried, up to MAX_ATTEMPTS_TO_UPDATE_USER in total.
     */
    var backgroundLoadingInProgress = true

    /**
     * Recomputed on every read by asking the providers in a fixed order: Google, then Facebook,
     * then email. If several report signed in, the earlier one wins; if none do, the result is
     * Null.
     */
    val signedInProvider: SignInProvider
        get() {
            return when {
                LipsiGoogleSignInManager.isSignedIn() -> SignInProvider.Google
                LipsiFacebookSignInManager.isSignedIn() -> SignInProvider.Facebook
                LipsiEmailSignInManager.isSignedIn() -> SignInProvider.Email
                else -> SignInProvider.Null
            }
        }

    /**
     * Looked up freshly on each access, so it follows whichever provider currently reports signed
     * in. It is null when none does.
     */
    val signInManager: LipsiBaseSignInManager?
        get() = signInProviders[signedInProvider]

    /**
     * Null when there is no signed-in provider or when that provider has no token.
     */
    val writeToken: String?
        get() = signInManager?.writeToken

    /**
     * Plain function accessor. Its JVM name would clash with the property getter, which is why the
     * getter is renamed below.
     */
    fun getSignedInState(): SignedInState = signedInState

    internal val isSignedOut: Boolean
        get() = signedInState == SignedInState.SignedOut

    /**
     * Stored as the enum constant's name, so it survives restarts. A missing value reads as
     * SignedOut.
     */
    var signedInState: SignedInState
        @JvmName("signedInStateValue") get() {
            val stateStr =
                LipsiPreferences.get(PREF_SIGNED_IN_STATE) ?: SignedInState.SignedOut.toString()
            // valueOf throws if the stored string is not an exact constant name.
            return SignedInState.valueOf(stateStr)
        }
        set(value) {
            // Nothing is written or sent when the new value equals the stored string, so assigning
            // the same state twice notifies nobody.
            if (value.toString() != LipsiPreferences[PREF_SIGNED_IN_STATE]) {
                // Built before the write so it keeps the old value, for example
                // "SignedInLoading-->SignedIn".
                val dbgMsg = LipsiPreferences[PREF_SIGNED_IN_STATE] + "-->" + value
                LipsiPreferences[PREF_SIGNED_IN_STATE] = value.toString()
                // Each listener gets the value that triggered the change plus signedInState
                // re-read at delivery time. The two can differ if another change landed in
                // between.
                GlobalScope.async {
                    synchronized(onSignedInStateListeners) {
                        FirebaseProxy.customEvent(
                            FirebaseProxy.EventTypes.SignedInState,
                            dbgMsg
                        )
                        CrashlyticsProxy.log("signedInProvider :" + signedInProvider)
                        CrashlyticsProxy.log(FirebaseProxy.EventTypes.SignedInState.toString() + " " + dbgMsg)
                        // Only the two final states end background loading; loading and cached
                        // states leave the retry window open.
                        if (value == SignedInState.SignedIn || value == SignedInState.SignedOut) {
                            backgroundLoadingInProgress = false
                        }
                        for (listener in onSignedInStateListeners) {
                            listener.onStateChanged(value, signedInState)
                        }
                    }
                }
            }
        }

    /**
     * Runs on first access to the object. With no provider signed in the state is SignedOut;
     * otherwise it is a loading state chosen by connectivity. Because the setter skips equal
     * values, a start with an unchanged state notifies nobody.
     */
    init {
        signedInState = if (signedInProvider == SignInProvider.Null) {
            SignedInState.SignedOut
        } else {
            if (isConnectedToInternet())
                SignedInState.SignedInLoading
            else
                SignedInState.SignedInOfflineLoading
        }
    }

    /**
     * Meant to run once at app start. It registers for network changes, then either restores the
     * cached user or falls through to refreshTokens.
     */
    fun onApplicationCreate() {
        NetworkStateReceiver.registerListener(this)

        // With no signed user id, the whole restore is skipped and only refreshTokens(createUser =
        // true) runs, which does nothing while the state is SignedOut.
        if (signedUserId != null) {
            // A user id exists but the stored state is SignedOut, so the leftover account is
            // signed out. signOut acts only when online and finishes asynchronously. Control then
            // reaches refreshTokens, which does nothing because the state is SignedOut.
            if (signedInState == SignedInState.SignedOut) {
                signOut()
            } else {
                backgroundLoadingInProgress = true
                // In a loading state the user is rebuilt from the provider. If that yields null,
                // everything is signed out and the method stops.
                if (signedInState == SignedInState.SignedInLoading || signedInState == SignedInState.SignedInOfflineLoading) {
                    Logi.log("createUserData in loading state")
                    signedUser = signInManager?.createUserData()
                    if (signedUser == null) {
                        LipsiErrorCodes.logGEException(rwm(CODE_2103))
                        doSignOut()
                        return
                    } else {
                        // A locally stored record with a non-empty username replaces the
                        // provider-built user.
                        val userUiModel =
                            signedUser?.id?.let { LipsiUserRepository.getUserByIdNow(it) }
                        if (userUiModel?.username != null && userUiModel.username!!.isNotEmpty()) {
                            signedUser = UserMapper.fromUiToMain(userUiModel)
                        }
                    }
                    // Moves to a cached state so the app can run on cached data before the server
                    // check completes.
                    signedInState = if (isConnectedToInternet()) {
                        SignedInState.SignedInCached
                    } else {
                        SignedInState.SignedInOfflineCached
                    }
                }
                // Local copy so the null and empty checks apply to one stable value.
                val signedUserId = signedUserId
                if (signedUserId == null || signedUserId.isEmpty()) {
                    CrashlyticsProxy.log("signedInState " + signedInState)
                    CrashlyticsProxy.log("signedInProvider " + signedInProvider)
                    SignOutWithError.run(rwm(CODE_2010))
                } else {
                    // Online, the server record is fetched and uploaded, then provider tokens are
                    // refreshed without rebuilding user data. Any failure signs out through
                    // SignOutWithError. Offline, background loading ends and the cached state
                    // stays.
                    if (isConnectedToInternet()) {
                        loadUserData(
                            LipsiUserData(signedUserId),
                            Runnable { refreshTokens(createUser = false) },
                            SignOutWithError
                        )
                    } else {
                        backgroundLoadingInProgress = false
                    }
                    // Returning here means the final refreshTokens call only runs when there was
                    // no user id or the stored state was SignedOut.
                    return
                }
            }
        }
        refreshTokens(createUser = true)
    }

    /**
     * The lock covers only starting signInSilent. Its callback runs later, outside the lock.
     */
    @Synchronized
    fun refreshTokens(createUser: Boolean, signInAction: Runnable = Runnable { }) {
        if (!isSignedOut) {
            // After a silent provider sign-in, a missing id signs out. With createUser the user
            // data is rebuilt and loaded before the state becomes SignedIn; without it the state
            // becomes SignedIn at once. A provider failure signs out through SignOutWithError.
            signInManager?.signInSilent(Runnable {
                val signedUserId = signedUserId
                if (signedUserId == null || signedUserId.isEmpty()) {
                    signOut()
                } else {
                    if (createUser) {
                        val userData = signInManager?.createUserData()
                        if (userData != null) {
                            loadUserData(userData, Runnable {
                                signedInState = SignedInState.SignedIn
                                signInAction.run()
                            }, SignOutWithError)
                        } else {
                            SignOutWithError.run(rwm(CODE_2011))
                        }
                    } else {
                        signedInState = SignedInState.SignedIn
                        signInAction.run()
                    }
                }
            }, SignOutWithError)
        }
    }

    /**
     * True only when the state is not SignedOut, SigningIn or one of the two loading states, a
     * signed user exists with a non-empty id, and the current provider reports signed in. A cached
     * state such as SignedInOfflineCached therefore counts as signed in.
     */
    fun isSignedIn(): Boolean {
        if (signedInState == SignedInState.SignedOut
            || signedInState == SignedInState.SigningIn
            || signedInState == SignedInState.SignedInOfflineLoading
            || signedInState == SignedInState.SignedInLoading
            || signedUser == null
        ) {
            return false
        }
        val signedUserId = signedUserId
        if (signedUserId == null || signedUserId.isEmpty()) {
            return false
        }
        // A null signInManager also gives false.
        return if (signInManager?.isSignedIn() == true) {
            true
        } else {
            false
        }
    }

    /**
     * Online with a user, the record is uploaded with deviceToken "none", and doSignOut runs
     * whether that upload succeeds or fails. Online without a user, only the callback runs and no
     * local cleanup happens. Offline nothing happens, and the callback is not run either.
     */
    fun signOut(callbackAction: Runnable? = null) {
        if (isConnectedToInternet()) {
            if (signedUser != null) {
                signedUser?.deviceToken = "none"
                LipsiAWSCalls.User.updateUser(signedUser, object : BaseAWSCallback<Any?> {
                    override fun onSuccess(data: Any?) {
                        // Locks the anonymous callback object, not the manager.
                        synchronized(this) {
                            doSignOut(callbackAction)
                        }
                    }

                    override fun onError(e: Throwable) {
                        LipsiErrorCodes.logGEException(rwm("$CODE_2102 ${e.message}", e))
                        synchronized(this) {
                            doSignOut(callbackAction)
                        }
                    }
                })
            } else {
                callbackAction?.run()
            }
        }
    }

    /**
     * Local teardown that needs no network. It signs out all three providers regardless of which
     * was active, sets SignedOut (notifying listeners), empties the cached tables and theme,
     * resets profile and poll state, and runs the callback last so it sees everything cleared.
     */
    fun doSignOut(callbackAction: Runnable? = null) {
        LipsiUser.onSignedOut()
        LipsiEmailSignInManager.signOut()
        LipsiFacebookSignInManager.signOut()
        LipsiGoogleSignInManager.signOut()
        signedInState = SignedInState.SignedOut
        LipsiDatabase.get().conversationsDAO.clearTable()
        LipsiDatabase.get().messagesDAO.clearTable()
        LipsiDatabase.get().usersDAO.clearTable()
        LipsiDatabase.get().followingsDAO.clearTable()
        LipsiDatabase.get().followersDAO.clearTable()
        LipsiDatabase.get().sharedContentDAO.clearSharedByMeContent()
        LipsiDatabase.get().viewsDAO.clearTable()
        LipsiThemesManager.clearCachedTheme()
        ProfileViewModel.logout()
        PollsAddon.displayedPoll = null
        if (callbackAction != null) {
            callbackAction.run()
        }
    }

    fun signIn(
        activity: LipsiBaseActivity,
        signInProvider: SignInProvider,
        signInFailedAction: RunWithMessage,
        inBackground: Boolean = true
    ) {
        // Account-creation analytics events are sent only for a foreground sign-in.
        if (!inBackground) {
            FirebaseProxy.AccountCreation.customEvent(
                FirebaseProxy.EventTypes.AccountCreationStartLoginAfterInstall,
                signInProvider.toString()
            )
        }

        // Shadows the property: this is the manager for the requested provider, not the one
        // currently signed in.
        val signInManager = signInProviders[signInProvider]

        if (signInManager == null) {
            CrashlyticsProxy.logException(Throwable("signInProvider is null"))
            if (!inBackground) {
                FirebaseProxy.AccountCreation.customEvent(
                    FirebaseProxy.EventTypes.AccountCreationAuthorizationError,
                    CODE_2012
                )
            }
            signInFailedAction.run(rwm(CODE_2012))
            return
        }

        // Wraps the caller's failure action. If the provider is ready to sign in and the error
        // code is 412 or 404, the failure is passed on without signing out. Any other failure
        // signs everything out first and only then reports it.
        val internalSignInFailedAction = object : RunWithMessage() {
            override fun run(message: Message) {
                synchronized(this) {
                    if (!inBackground) {
                        FirebaseProxy.AccountCreation.customEvent(
                            FirebaseProxy.EventTypes.AccountCreationAuthorizationError,
                            message.toString()
                        )
                    }
                    if (signInManager.isReadyToSignIn
                        && (message.errorCode == HttpHelper.Status.STATUS_HTTP_412_PRECONDITION_FAILED || message.errorCode == HttpHelper.Status.STATUS_HTTP_404_NOT_FOUND)
                    ) {
                        signInFailedAction.run(message)
                    } else {
                        doSignOut(Runnable {
                            // For example, a message whose text contains "HTTP 403 Forbidden"
                            // reaches the caller as the localized lipsi_error_403 string instead.
                            if (message.text.contains("HTTP 403")) {
                                val errorStringToShow = activity.getString(R.string.lipsi_error_403)
                                signInFailedAction.run(Message(errorStringToShow))
                            } else {
                                signInFailedAction.run(message)
                            }
                        })
                    }
                }

            }
        }

        // Pushes the signed user to the server. Only a successful push moves the state to
        // SignedIn. A failure is logged and handed to the failure action.
        val internalSignInSuccessAction = Runnable {
            LipsiAWSCalls.User.updateUser(signedUser, object : BaseAWSCallback<Any?> {
                override fun onSuccess(data: Any?) {
                    synchronized(this) {
                        FirebaseProxy.AccountCreation.customEvent(FirebaseProxy.EventTypes.AccountCreationFullyAuthorized)
                        signedInState = SignedInState.SignedIn
                    }
                }

                override fun onError(e: Throwable) {
                    FirebaseProxy.AccountCreation.customEvent(
                        FirebaseProxy.EventTypes.AccountCreationAuthorizationError,
                        CODE_2092
                    )
                    LipsiErrorCodes.logGEException(rwm(CODE_2092, e))
                    internalSignInFailedAction.run(rwm(CODE_2092, e))
                }
            })
        }

        // Used when the server has no record and the provider is not ready to update the user. In
        // the background this fails with CODE_3007. In the foreground it opens the user-names
        // screen with the provider email, or an empty string, and signUpFlow false.
        val requestUserDataAction = Runnable {
            if (inBackground) {
                signInFailedAction.run(rwm(CODE_3007))
            } else {
                val email = signInManager.email
                IntentHelper.startUserNamesActivity(
                    activity,
                    email ?: "",
                    "",
                    signUpFlow = false
                )
            }
        }

        // Set before the provider flow starts. SignedIn is reached only once the server accepts
        // the user in internalSignInSuccessAction.
        signedInState = if (isConnectedToInternet()) {
            SignedInState.SignedInLoading
        } else {
            SignedInState.SignedInOfflineLoading
        }
        // The first callback builds user data and loads it, failing with CODE_2014 when the
        // provider gives none. The second signs out and then hides the loading dialog; since
        // signOut runs its callback only when online, the dialog stays up when offline.
        signInManager.signIn(activity, Runnable {
            val userData = signInManager.createUserData()
            if (userData != null) {
                loadUserData(
                    userData,
                    internalSignInSuccessAction,
                    internalSignInFailedAction,
                    requestUserDataAction
                )
            } else {
                internalSignInFailedAction.run(rwm(CODE_2014))
            }

        }, Runnable {
            signOut(Runnable {
                activity.loadingProgressDialogHide()
            })

        }, internalSignInFailedAction)
    }

    /**
     * Firebase Performance records this call as the trace "signUpEmail". It only creates the
     * server account: a non-null response stores the credentials and names on
     * LipsiEmailSignInManager and runs signUpAction, and signedInState is left as it was.
     */
    @AddTrace(name = "signUpEmail")
    fun signUpEmail(
        email: String,
        password: String,
        firstName: String,
        lastName: String,
        signUpAction: Runnable,
        signUpFailedAction: RunWithMessage
    ) {
        FirebaseProxy.AccountCreation.customEvent(
            FirebaseProxy.EventTypes.AccountCreationStartSignupAfterInstall,
            email
        )


        LipsiAWSCalls.User.createAccount(
            email,
            password,
            firstName,
            lastName,
            object : BaseAWSCallback<CreateAccountMutation.CreateAccount?> {
                override fun onSuccess(data: CreateAccountMutation.CreateAccount?) {
                    if (data == null) {
                        // A successful call with no account data is treated as a failure.
                        signUpFailedAction.run(rwm(CODE_3006))
                    } else {
                        LipsiEmailSignInManager.email = email
                        LipsiEmailSignInManager.password = password
                        LipsiEmailSignInManager.firstName = firstName
                        LipsiEmailSignInManager.lastName = lastName

                        signUpAction.run()
                    }
                }

                override fun onError(e: Throwable) {
                    // signOut runs the failure callback only when online, so offline it runs directly.
                    if (isConnectedToInternet()) {
                        signOut(Runnable { signUpFailedAction.run(rwm(e.localizedMessage, e)) })
                    } else {
                        signUpFailedAction.run(rwm(e.localizedMessage, e))
                    }
                }
            }
        )
    }

    /**
     * Fetches the server record for oldUserData.id and chooses how to upload. If the server user
     * has a name, that record is uploaded with this device's token. If it has none, the local or
     * provider data is used. A 404 is treated as a new user.
     */
    fun loadUserData(
        oldUserData: LipsiUserData,
        successAction: Runnable,
        failureAction: RunWithMessage,
        requestUserDataAction: Runnable? = null
    ) {
        // Read before the fetch so it can be compared with the token stored on the server.
        val newToken = LipsiFirebaseMessagingManager.getDeviceToken()
        // A null id fails with CODE_2105 without any network call.
        if (oldUserData.id == null) {
            failureAction.run(rwm(CODE_2105))
        } else {
            LipsiAWSCalls.User.getUserById(
                oldUserData.id!!,
                object : BaseAWSCallback<GetUserByIdQuery.GetUserById?> {
                    override fun onSuccess(data: GetUserByIdQuery.GetUserById?) {
                        val user = data?.fragments()?.user()
                        // The id is copied separately from the fragment onto the mapped user.
                        val userData = UserMapper.fromAWSToMain(user)
                        userData?.id = user?.id()
                        // The server user has no name. If the local data has no name either, the
                        // provider is asked again when its data has a name, otherwise failureAction
                        // runs; successAction is not called here. Otherwise
                        // the local data is uploaded as a first-time record.
                        if (user?.name().isNullOrEmpty()) {
                            if (oldUserData?.name.isNullOrEmpty()) {
                                // If the provider data has a name, the load restarts through
                                // refreshTokens. This call's successAction and failureAction are
                                // then dropped, and the restart does nothing if the state is
                                // SignedOut.
                                if (signInManager?.createUserData()?.name.isNullOrEmpty()) {
                                    failureAction.run(rwm(CODE_2074))
                                } else {
                                    refreshTokens(createUser = true)
                                }
                            } else {
                                oldUserData.deviceToken = newToken
                                // The path saved under this email is moved into the upload and
                                // removed from preferences, so it is used only once.
                                oldUserData.userPath =
                                    LipsiPreferences[PREF_USER_PATH_KEY_PREFIX + oldUserData.email]
                                LipsiPreferences[PREF_USER_PATH_KEY_PREFIX + oldUserData.email] =
                                    null
                                updateUserData(
                                    oldUserData,
                                    successAction,
                                    failureAction,
                                    firstTime = true
                                )
                            }
                        } else if (userData?.deviceToken != newToken) {
                            // Both remaining branches upload the server record; this one first
                            // replaces its stored token with this device's token.
                            userData?.deviceToken = newToken
                            updateUserData(userData, successAction, failureAction)
                        } else {
                            updateUserData(userData, successAction, failureAction)
                        }
                    }

                    override fun onError(e: Throwable) {

                        // A 404 means the server has no record, so the user is created from the
                        // provider data.
                        if (e is BaseAwsException && e.errorCode == HttpHelper.Status.STATUS_HTTP_404_NOT_FOUND) {
                            val userData = signInManager?.createUserData()

                            if (userData == null) {
                                failureAction.run(rwm("${e.message}"))
                            } else {
                                // With no manager or an unready provider, and a request action
                                // given, the user is asked for data instead. Startup and refresh
                                // calls pass no request action, so they upload anyway.
                                if ((signInManager == null || !signInManager!!.isReadyToUpdateUser) && requestUserDataAction != null) {
                                    requestUserDataAction.run()
                                } else {
                                    // Read by the provider's email, but unlike the no-name branch
                                    // the key is not cleared here.
                                    userData.userPath =
                                        LipsiPreferences[PREF_USER_PATH_KEY_PREFIX + signInManager?.email]
                                    userData.deviceToken = newToken
                                    updateUserData(
                                        userData,
                                        successAction,
                                        failureAction,
                                        firstTime = true
                                    )
                                }
                            }
                        } else {
                            // Any other error passes only its message text to failureAction.
                            failureAction.run(rwm("${e.message}"))
                        }
                    }
                })
        }
    }

    /**
     * Does nothing, and calls no callback, once signed out. It runs the upgrade helper and then
     * uploads with the firstTime flag. Success requires all local checks to pass and the user to
     * be stored in the local database.
     */
    fun updateUserData(
        userData: LipsiUserData,
        successAction: Runnable,
        failureAction: RunWithMessage,
        firstTime: Boolean = false,
        attemptNumber: Int = 1
    ) {
        if (!isSignedOut) {
            LipsiUpgradeUserHelper.onLipsiUpgradeUser(userData, Runnable {
                LipsiAWSCalls.User.updateUser(
                    userData,
                    object : BaseAWSCallback<Any?> {
                        override fun onSuccess(data: Any?) {
                            // A sign-out that happened during the upload drops the result, and
                            // neither callback runs.
                            if (isSignedOut) return
                            // These checks run after the server has accepted the upload. Each
                            // rejection goes through fail and may upload the same data again.
                            if (userData.name.isNullOrEmpty()) {
                                fail(rwm(CODE_2074))
                            } else if (userData.userPath.isNullOrEmpty()) {
                                fail(rwm(CODE_2075))
                            } else if (userData.name == "No Name") {
                                fail(rwm(CODE_2076))
                            } else {
                                // signedUser changes only after every check passes.
                                signedUser = userData
                                signedUser?.let {
                                    val userDbModel = UserMapper.fromMainToDb(it)
                                    // successAction runs only after the local insert. A null
                                    // mapping fails with CODE_2106.
                                    if (userDbModel != null) {
                                        LipsiUserRepository.insertUser(userDbModel)
                                        successAction.run()
                                    } else {
                                        fail(rwm(CODE_2106))
                                    }
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            fail(rwm(CODE_2093, e))
                        }

                        // Example with background loading in progress: attempt 1 fails and retries
                        // as 2, then 3, and attempt 3 reports to failureAction. Once background
                        // loading is off, the first failure is reported at once.
                        private fun fail(message: RunWithMessage.Message) {
                            if (backgroundLoadingInProgress) {
                                if (attemptNumber >= MAX_ATTEMPTS_TO_UPDATE_USER) {
                                    failureAction.run(message)
                                } else {
                                    updateUserData(
                                        userData,
                                        successAction,
                                        failureAction,
                                        firstTime,
                                        attemptNumber + 1
                                    )
                                }
                            } else {
                                failureAction.run(message)
                            }
                        }
                    },
                    firstTime
                )
            },
                failureAction
            )
        }
    }

    /**
     * Reconnecting does not restart loading or reopen the retry window.
     */
    override fun onConnectionAppeared() {
    }

    /**
     * After this, update failures are reported immediately instead of retried.
     */
    override fun onConnectionDisappeared() {
        backgroundLoadingInProgress = false
    }

    /**
     * Adding the same listener twice has no effect. The add happens asynchronously.
     */
    fun registerListener(listener: OnSignedInStateListener) {
        GlobalScope.async {
            synchronized(onSignedInStateListeners) {
                if (!onSignedInStateListeners.contains(listener)) {
                    onSignedInStateListeners.add(listener)
                }
            }
        }
    }

    /**
     * Removal waits for any notification holding the lock, so a listener may still get an event
     * that was already being delivered.
     */
    fun unregisterListener(onSignedInStateListener: OnSignedInStateListener) {
        GlobalScope.async {
            synchronized(onSignedInStateListeners) {
                onSignedInStateListeners.remove(onSignedInStateListener)
            }
        }
    }

    /**
     * Shared failure handler: logs the message, then calls signOut(), which does nothing while
     * offline.
     */
    object SignOutWithError : RunWithMessage() {
        override fun run(message: Message) {
            LipsiErrorCodes.logGEException(message)
            signOut()
        }
    }

    /**
     * eventState is the value that triggered the change; realTimeState is the state read when the
     * event is delivered.
     */
    interface OnSignedInStateListener {
        fun onStateChanged(
            eventState: SignedInState,
            realTimeState: SignedInState
        )
    }

    /**
     * Counts the first attempt too, so one updateUserData chain uploads at most three times.
     */
    private const val MAX_ATTEMPTS_TO_UPDATE_USER = 3

}
