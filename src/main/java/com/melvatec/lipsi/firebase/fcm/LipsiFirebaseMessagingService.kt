/*
 * Handles push-messaging callbacks and reads two payload keys. A "path" containing
 * "sharedContentId" yields a content id from its last segment. A "conversationId" is checked
 * against the global marker. A data message received by the running service goes through
 * processMessage and refreshes that content's comments in LipsiCommentsRepository. A tapped
 * notification's launch intent goes through processNotificationData and opens the comments
 * activity instead. New tokens are handed to LipsiFirebaseMessagingManager.
 */
package com.melvatec.lipsi.firebase.fcm

import android.content.Context
import android.content.Intent

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.repository.LipsiCommentsRepository

class LipsiFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private const val NOTIFICATION_KEY_PATH = "path"
        private const val NOTIFICATION_KEY_CONVERSATION_ID = "conversationId"

        private const val GLOBAL_PUSH = "00000000000000000"
        private const val EXTRAS_KEY_GOOGLE_NOTIFICATION = "google.message_id"
        private const val DEBUG = true

        /**
         * Returns true only when the intent extras hold the message id key, and false when the
         * intent has no extras at all.
         */
        fun checkIfActivityIsOpenedFromNotification(intent: Intent) : Boolean {
            return intent.extras?.containsKey(EXTRAS_KEY_GOOGLE_NOTIFICATION) ?: false
        }

        /**
         * This is a substring match, not equality, so any id that contains the marker counts as
         * global.
         */
        private fun isGlobalId(conversationId: String) : Boolean {
            return conversationId.contains(GLOBAL_PUSH)
        }

        // The shared content id is the last segment of the path
        private fun getSharedContentId(path: String) : String? {
            // Example: "/content/sharedContentId/abc" splits on '/' into ["", "content",
            // "sharedContentId", "abc"], giving "abc". A path ending in '/' yields an empty id.
            if (path.contains("sharedContentId")) {
                val segments = path.trim().split('/')
                return if (segments.isNotEmpty()) segments.last() else null
            }
            return null
        }

        fun processNotificationData(context: Context, intent: Intent) {
            // An intent without extras is ignored.
            val extras = intent.extras ?: return

            // Extras values are untyped, hence toString. The run block executes only when the path
            // key is absent or null. A path without "sharedContentId" still counts as present and
            // skips the conversation check.
            extras.get(NOTIFICATION_KEY_PATH)?.also {
                getSharedContentId(it.toString())?.let { sharedContentId ->
                    IntentHelper.startCommentsActivity(context, sharedContentId)
                }
            } ?: run {
                if (extras.containsKey(NOTIFICATION_KEY_CONVERSATION_ID)) {
                    // Presence is checked first, so toString is applied to the stored value.
                    val conversationId = extras.get(NOTIFICATION_KEY_CONVERSATION_ID).toString()
                    // Global conversation ids stop processing here.
                    if (isGlobalId(conversationId)) {
                        return
                    }
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Persists the new token and syncs it to the signed-in user if needed.
        LipsiFirebaseMessagingManager.refreshDeviceToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        remoteMessage ?: return

        val data = remoteMessage.data

        processMessage(data)
    }

    private fun processMessage(data: MutableMap<String, String>) {
        // This mirrors processNotificationData over the string map, but refreshes cached comments
        // instead of opening a screen.
        data[NOTIFICATION_KEY_PATH]?.also {
            getSharedContentId(it)?.let { sharedContentId ->
                LipsiCommentsRepository.refreshComments(sharedContentId)
            }
        } ?: run {
            if (data.keys.contains(NOTIFICATION_KEY_CONVERSATION_ID)) {
                // The key was just confirmed present, so this converts its stored value.
                val conversationId = data[NOTIFICATION_KEY_CONVERSATION_ID].toString()
                if (isGlobalId(conversationId)) {
                    return
                }
            }
        }
    }
}
