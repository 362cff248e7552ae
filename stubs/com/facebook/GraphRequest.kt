// Stand-in for the Facebook SDK's com.facebook.GraphRequest (/me and /me/friends): no network; it answers from the
// users (and friends) known to FacebookTestHooks, for the user of the access token it was made with. Answers arrive on the main thread.
package com.facebook

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject

class GraphRequest private constructor(
    private val accessToken: AccessToken?,
    private val answer: (GraphRequest) -> Unit
) {

    interface GraphJSONObjectCallback {
        fun onCompleted(obj: JSONObject?, response: GraphResponse)
    }

    interface GraphJSONArrayCallback {
        fun onCompleted(objects: JSONArray?, response: GraphResponse)
    }

    var parameters: Bundle = Bundle()

    fun executeAsync() {
        Handler(Looper.getMainLooper()).post { answer(this) }
    }

    /** The signed-in user, or the error the request ends with. */
    private fun user(): Pair<FacebookTestHooks.User?, FacebookRequestError?> {
        val token = accessToken ?: AccessToken.getCurrentAccessToken()
            ?: return null to FacebookRequestError(ERROR_NO_TOKEN, "An active access token must be used to query information about the current user.")
        val user = FacebookTestHooks.user(token.userId)
            ?: return null to FacebookRequestError(ERROR_NO_USER, "Unknown user ${token.userId}")
        return user to null
    }

    private fun fields(): List<String>? =
        parameters.getString("fields")?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }

    companion object {
        private const val ERROR_NO_TOKEN = 2500
        private const val ERROR_NO_USER = 803

        @JvmStatic
        fun newMeRequest(accessToken: AccessToken?, callback: GraphJSONObjectCallback?): GraphRequest =
            GraphRequest(accessToken) { request ->
                val (user, error) = request.user()
                val data = user?.let {
                    val wanted = request.fields()
                    val me = JSONObject()
                    me.put("id", it.id)
                    if (wanted == null || "name" in wanted) me.put("name", it.name)
                    // Without a fields parameter the email is still added here, while the Graph
                    // API answers /me with only id and name by default.
                    if (it.email != null && (wanted == null || "email" in wanted)) me.put("email", it.email)
                    me
                }
                callback?.onCompleted(data, GraphResponse(request, error))
            }

        @JvmStatic
        fun newMyFriendsRequest(accessToken: AccessToken?, callback: GraphJSONArrayCallback?): GraphRequest =
            GraphRequest(accessToken) { request ->
                val (user, error) = request.user()
                // Every added friend who is a known user is listed, on one page; the Graph API
                // lists only friends who also use the app, and pages them.
                val friends = user?.let { u ->
                    JSONArray().also { list ->
                        u.friends.mapNotNull { FacebookTestHooks.user(it) }.forEach { list.put(JSONObject().put("id", it.id).put("name", it.name)) }
                    }
                }
                callback?.onCompleted(friends, GraphResponse(request, error))
            }
    }
}
