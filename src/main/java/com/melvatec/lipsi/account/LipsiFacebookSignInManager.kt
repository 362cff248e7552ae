/*
 * Signs the user in with Facebook and keeps the result in the app's preferences. The Facebook
 * login task supplies an access token. acquireFacebookTokens then trades that token through
 * LipsiAWSCalls for a write token, a user id and an expiry. fetchFacebookProfile loads the name,
 * email and picture through the Graph API before the caller's success action runs. The properties
 * below hold no fields of their own; each reads and writes LipsiPreferences directly.
 */
package com.melvatec.lipsi.account

import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.analytics.proxies.CrashlyticsProxy
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.TokenFacebookMutation
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.database.LipsiDatabase
import com.melvatec.lipsi.helper.LipsiErrorCodes
import com.melvatec.lipsi.helper.LipsiPreferences
import com.melvatec.lipsi.helper.Logi
import com.melvatec.lipsi.helper.RunWithMessage
import com.melvatec.lipsi.helper.rwm
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.model.LipsiUserData
import com.melvatec.lipsi.task.LipsiFacebookSignInTask
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

/**
 * Keeps the Facebook sign-in state in the preferences and exchanges the Facebook
 * access token for the app's own write token.
 */
object LipsiFacebookSignInManager: LipsiBaseSignInManager() {

    /**
     * These are the preference keys. Each profile property below reads and writes its value under
     * exactly one of them.
     */
    private const val PREF_FACEBOOK_ID = "pref_facebook_id"
    private const val PREF_FACEBOOK_NAME = "pref_facebook_name"
    private const val PREF_FACEBOOK_PICTURE = "pref_facebook_picture"
    private const val PREF_FACEBOOK_WRITE_TOKEN = "pref_facebook_write_token"
    private const val PREF_FACEBOOK_USER_ID = "pref_facebook_user_id"
    private const val PREF_FACEBOOK_EXPIRATION_DATE = "pref_facebook_expiration_date"
    private const val PREF_FACEBOOK_EMAIL = "pref_facebook_email"

    /**
     * This is read from the Facebook SDK on every access, so it reflects the SDK's current login
     * rather than anything this object stores.
     */
    val accessToken: AccessToken?
        get() = AccessToken.getCurrentAccessToken()

    val token: String?
        get() = accessToken?.token

    /**
     * The value is trimmed before it is stored. The setter also hands the value to Crashlytics,
     * and signOut sets it to null.
     */
    override var writeToken: String?
        get() = LipsiPreferences.get(PREF_FACEBOOK_WRITE_TOKEN)
        set(value) {
            LipsiPreferences.set(PREF_FACEBOOK_WRITE_TOKEN, value?.trim())
            CrashlyticsProxy.setWriteToken(value)
        }

    override var userId: String?
        get() {
            return if (LipsiPreferences.get(PREF_FACEBOOK_USER_ID) != null)
                LipsiPreferences.get(PREF_FACEBOOK_USER_ID)
            else
                "fb:${LipsiPreferences.get(PREF_FACEBOOK_USER_ID)}"
        }
        set(value) {
            LipsiPreferences.set(PREF_FACEBOOK_USER_ID, value?.trim())
        }

    /**
     * Returns 0 when nothing has been stored yet. It is set from processExpirationDate on each
     * successful token exchange.
     */
    override var expirationDate: Long
        get() =  LipsiPreferences.getLong(PREF_FACEBOOK_EXPIRATION_DATE, 0L)
        set(value) {
            LipsiPreferences.set(PREF_FACEBOOK_EXPIRATION_DATE, value)
        }

    var facebookId: String?
        get() = LipsiPreferences.get(PREF_FACEBOOK_ID)
        set(value) {
            LipsiPreferences.set(PREF_FACEBOOK_ID, value?.trim())
        }

    var name: String?
        get() = LipsiPreferences.get(PREF_FACEBOOK_NAME)
        set(value) {
            LipsiPreferences.set(PREF_FACEBOOK_NAME, value?.trim())
        }

    var picture: String?
        get() = LipsiPreferences.get(PREF_FACEBOOK_PICTURE)
        set(value) {
            LipsiPreferences.set(PREF_FACEBOOK_PICTURE, value?.trim())
        }

    override var email: String?
        get() = LipsiPreferences.get(PREF_FACEBOOK_EMAIL)
        set(value) {
            LipsiPreferences.set(PREF_FACEBOOK_EMAIL, value?.trim())
        }

    /**
     * Shows no UI. It refreshes the write token and profile only when the stored state already
     * counts as signed in; otherwise it fails with CODE_2026.
     */
    override fun signInSilent(signInAction: Runnable, signInFailedAction: RunWithMessage) {
        if (isSignedIn()) {
            acquireFacebookTokens(signInAction, signInFailedAction)
        } else {
            signInFailedAction.run(rwm(LipsiErrorCodes.CODE_2026))
        }
    }

    /**
     * When the user is already signed in, this succeeds at once without contacting Facebook.
     */
    override fun signIn(activity: LipsiBaseActivity, signInAction: Runnable, signInCancelledAction:Runnable, signInFailedAction: RunWithMessage) {
        if (!isSignedIn()) {

            // The task takes three callbacks: success, error and cancel. A success that still
            // leaves token null is treated as a cancel, not a failure.
            val facebookSignInTask = LipsiFacebookSignInTask(activity, {

                if (token != null) {
                    acquireFacebookTokens(signInAction, signInFailedAction)
                } else {
                    signInCancelledAction.run()
                }

            }, {
                // Separates an offline device (CODE_0114) from other errors. For those, the
                // exception message is appended to CODE_0105.
                if (NetworkStateReceiver.isConnectedToInternet()) {
                    signInFailedAction.run(rwm(LipsiErrorCodes.CODE_0105 + "(${it.message})"))
                } else {
                    signInFailedAction.run(rwm(LipsiErrorCodes.CODE_0114))
                }

            }, {
                signInCancelledAction.run()
            })

            facebookSignInTask.execute()

        } else {
            signInAction.run()
        }
    }

    private fun acquireFacebookTokens(signInAction: Runnable, signInFailedAction: RunWithMessage) {

        if (token != null) {

            // The token is read again here, and the !! relies on the null check just above.
            LipsiAWSCalls.Token.tokenFacebook(token!!, object: BaseAWSCallback<TokenFacebookMutation.TokenFacebook> {
                override fun onSuccess(data: TokenFacebookMutation.TokenFacebook?) {

                    data?.let {

                        // The order matters. The write token, user id and expiry are stored before
                        // the profile fetch, so they are already in place when signInAction
                        // finally runs from getProfile.
                        writeToken = it.accessToken()
                        userId = it.userId()

                        expirationDate = processExpirationDate(it.expiry())

                        fetchFacebookProfile(signInAction, signInFailedAction)

                    } ?: run {
                        // A success callback that carries no data is reported as CODE_3000.
                        signInFailedAction.run(rwm(LipsiErrorCodes.CODE_3000))
                    }
                }

                override fun onError(e: Throwable) {

                    // Errors while offline become CODE_3001; any other error shows the exception's
                    // localized message.
                    if (!NetworkStateReceiver.isConnectedToInternet()) {
                        signInFailedAction.run(rwm(LipsiErrorCodes.CODE_3001, e))
                    } else {
                        signInFailedAction.run(rwm(e.localizedMessage, e))
                    }
                }
            })

        } else {
            signInFailedAction.run(rwm(LipsiErrorCodes.CODE_2052))
        }
    }

    /**
     * The Graph callback arrives asynchronously, so friends is filled later and action runs after
     * that, not before this method returns.
     */
    fun updateFriends(friends: MutableMap<String, String>, action: Runnable){

        val friendsRequest = GraphRequest.newMyFriendsRequest(accessToken,
            object : GraphRequest.GraphJSONArrayCallback {
                override fun onCompleted(
                    friendList: JSONArray?,
                    response: GraphResponse
                ) {

                    friendList?.let {

                        try {

                            for (i in 0 until it.length()) {

                                val jsonObject = it.getJSONObject(i)
                                val name = jsonObject.getString("name")
                                val id = jsonObject.getString("id")

                                // A duplicate id overwrites the earlier name. Entries added before
                                // a parse failure stay in the map.
                                friends[id] = name

                                logs("$id: $name")
                            }

                            action.run()

                        } catch (jse: JSONException) {

                            // A malformed entry stops the loop, and the failure is only logged.
                            logs("getFriends: ${jse.message}")
                            jse.printStackTrace()
                        }

                    } ?: run {
                        // When no list comes back, the error text is stored under the key "error"
                        // next to real ids. An error code of 0 counts as an unknown error.
                        val error = response.error
                        val err = if (error != null &&
                            error.errorCode != 0
                        ) {
                            error.errorMessage
                        } else {
                            "Unknown error"
                        }

                        logs("getFriends error: $err")
                        friends["error"] = err
                        action.run()
                    }

                }
            })

        // Only name and id are requested, which matches the two keys read above.
        val parameters = Bundle()
        parameters.putString("fields", "name,id")

        friendsRequest.parameters = parameters
        friendsRequest.executeAsync()


    }

    private fun logs(text: String) {
        Logi.log("LipsiFacebookSignInManager: $text")
    }

    /**
     * The SDK logout may throw. That exception is logged as CODE_2100 and the local cleanup still
     * goes ahead.
     */
    override fun signOut() {

        try {
            LoginManager.getInstance().logOut()
        } catch (ce: Exception) {
            LipsiErrorCodes.logGEException(rwm(LipsiErrorCodes.CODE_2100, ce))
        }

        // This wipes every table in the local database, not only Facebook data.
        LipsiDatabase.get().clearAllTables()

        // Clearing writeToken is enough on its own to make isSignedIn return false afterwards.
        facebookId = null
        userId = null
        name = null
        picture = null
        email = null
        writeToken = null

    }

    /**
     * fields is a comma-separated list passed as the Graph "fields" parameter. Every returned
     * attribute is read as a string except picture, which arrives as a nested object.
     */
    fun getProfile(fields: String, completeAction:Runnable, signInFailedAction: RunWithMessage) {

        val request = GraphRequest.newMeRequest(accessToken,
            object : GraphRequest.GraphJSONObjectCallback {

                override fun onCompleted(
                    data: JSONObject?,
                    response: GraphResponse
                ) {

                    data?.let {

                        try {

                            val results = HashMap<String, String>()
                            val attributes = it.names()

                            for (i in 0 until attributes.length()) {

                                val key = attributes.getString(i)

                                if (key != "picture") {

                                    val value = it.getString(key)

                                    results[key] = value

                                    logs("$key: $value")

                                } else {

                                    var value = it.getJSONObject(key)
                                        .getJSONObject("data")
                                        .getString("url")

                                    val facebookUserId = data.getString("id")

                                    facebookUserId?.let {

                                        value = "https://graph.facebook.com/$facebookUserId/picture?type=large"
                                    }

                                    results[key] = value

                                    logs("$key: $value")
                                }
                            }

                            // A key that is missing from the results is stored as null, except
                            // email, which becomes an empty string.
                            facebookId = results["id"]
                            name = results["name"]
                            picture =  results["picture"]
                            email = results["email"] ?: ""

                            completeAction.run()

                        } catch (e: JSONException) {
                            CrashlyticsProxy.logException(Throwable(e))
                            // The JSON error message is placed before CODE_2008 in the reported
                            // text.
                            signInFailedAction.run(rwm(e.message + LipsiErrorCodes.CODE_2008))
                        }

                    } ?: run {

                        val error = response.error
                        // When there is no data, the Graph error message is reported. A missing
                        // error, or an error code of 0, becomes "Unknown error".
                        val err: String?  =if (error != null &&
                            error.errorCode != 0
                        ) {
                            error.errorMessage
                        } else {
                            "Unknown error"
                        }

                        signInFailedAction.run(rwm(err ?: "Unknown Error"))
                    }

                }

            })

        val parameters = Bundle()
        parameters.putString("fields", fields)

        request.parameters = parameters
        request.executeAsync()
    }

    /**
     * Also sends the OnFacebookSignedIn analytics event on each call that returns data.
     */
    override fun createUserData(): LipsiUserData? {

         if (isSignedIn()) {

             // The !! relies on isSignedIn having already checked that userId is not null or
             // empty.
             FirebaseProxy.customEvent(FirebaseProxy.EventTypes.OnFacebookSignedIn, userId!!)

             return LipsiUserData(
                 id = userId!!,
                 name = name,
                 profilePicUrl = picture,
                 email = email
             )

         } else {
             return null
         }

    }

    /**
     * Three values must all be non-empty: the SDK token, and the write token and user id from the
     * exchange.
     */
    override fun isSignedIn(): Boolean {

        return !token.isNullOrEmpty() && !writeToken.isNullOrEmpty() && !userId.isNullOrEmpty()

    }

    /**
     * Requests name, email and picture. getProfile runs signInAction only after those values are
     * stored.
     */
    private fun fetchFacebookProfile(signInAction: Runnable, signInFailedAction: RunWithMessage) {

        if (token != null) {
            getProfile("name,email,picture", signInAction, signInFailedAction)
        } else {
            signInFailedAction.run(rwm(LipsiErrorCodes.CODE_0107))
        }
    }
}
