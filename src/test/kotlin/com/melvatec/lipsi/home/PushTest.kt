/*
 * Tests the push path end to end against the server. Bob messages me, shares that conversation
 * publicly and comments on it, then Home starts for me. The messaging service is built with
 * Robolectric, and its callbacks are called directly to stand for FCM. First a new token must
 * reach the server, then a data push naming the post must refresh its cached comments. Finally an
 * intent with the same extras a tapped notification carries must open the comments screen.
 */
package com.melvatec.lipsi.home

import android.content.Intent
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.activity.CommentsActivity
import com.melvatec.lipsi.activity.HomeActivity
import com.melvatec.lipsi.firebase.fcm.LipsiFirebaseMessagingService
import com.melvatec.lipsi.repository.LipsiCommentsRepository
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** A new push token goes to the server; a push about a post refreshes its comments; its notification opens them. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Test
    fun pushTokenGoesToServerCommentPushRefreshesCommentsAndOpeningTheNotificationShowsComments() {
        val me = "me-${UUID.randomUUID().toString().take(8)}@example.com"
        val (_, myId) = account(me)
        val (bobToken, _) = account("bob-${UUID.randomUUID().toString().take(8)}@example.com", "Passw0rd", "Bob", "Ray")
        // The conversation id from this reply is what gets shared as a post.
        val convo = gql("appSendMessage", mapOf("accessToken" to bobToken, "receiverId" to myId, "message" to "look at this", "source" to "2")).asJsonObject
        // The shared content id becomes part of the push path "/sharedContentId/<id>" used twice
        // below.
        val shared = gql("shareConversation", mapOf("accessToken" to bobToken, "conversationId" to convo["conversationId"].asString,
            "sharedTo" to "public", "caption" to "my chat")).asJsonObject["sharedContentId"].asString
        gql("shareContentComment", mapOf("accessToken" to bobToken, "sharedContentId" to shared, "comment" to "first!"))
        val d = AppDriver().startAtHome(me)

        // create() runs the service's onCreate, so its callbacks can then be called like a real
        // delivery.
        val service = Robolectric.buildService(LipsiFirebaseMessagingService::class.java).create().get()
        service.onNewToken("device-token-1")
        // Polls the server through Bob's token, because getUserById returns my stored deviceToken
        // field.
        d.await("device token on the server") {
            gql("getUserById", mapOf("accessToken" to bobToken, "id" to myId)).asJsonObject["deviceToken"].asString == "device-token-1"
        }

        // The message carries only data, a "path" entry, with no notification part.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("path", "/sharedContentId/$shared") }))
        // getComments gives null until the post's comments are cached, and "== true" turns that
        // null into "not yet".
        d.await("comments refreshed") { LipsiCommentsRepository.getComments(shared)?.any { it.comment == "first!" } == true }

        // A google.message_id extra plus the path marks the intent as coming from a tapped
        // notification. Home must then forward to CommentsActivity.
        d.open(Intent(Intent.ACTION_MAIN).setClassName(d.activity, HomeActivity::class.java.name)
            .putExtra("google.message_id", "m1").putExtra("path", "/sharedContentId/$shared"))
        d.await("comments screen") { d.activity is CommentsActivity && d.screenTexts().contains("first!") }
    }
}
