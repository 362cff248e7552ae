/*
 * Creates two accounts on the local server through AppDriver's companion helpers and sends one
 * message with gql so that a conversation exists, then opens that conversation from Home. The star
 * is first tapped offline; after that, favorite and unfavorite each go through a confirmation
 * dialog, and each await waits until the server's following list and the star's drawable resource
 * agree.
 */
package com.melvatec.lipsi.chat

import android.content.DialogInterface
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.UUID

/** Favorite and unfavorite the other user from the chat; offline the star only tells that the network is unreachable. */
@RunWith(RobolectricTestRunner::class)
class FavoriteTest {
    @Test
    fun favoriteAndUnfavoriteTheOtherUserButNotOffline() {
        val me = "me-${UUID.randomUUID().toString().take(8)}@example.com"
        // account returns the token and the id as a pair, and unused parts are skipped with an
        // underscore.
        val (myToken, _) = account(me)
        val (_, bobId) = account("bob-${UUID.randomUUID().toString().take(8)}@example.com", "Passw0rd", "Bob", "Ray")
        gql("appSendMessage", mapOf("accessToken" to myToken, "receiverId" to bobId, "message" to "hi Bob", "source" to "2"))
        val d = AppDriver().startAtHome(me)
        d.openChat("hi Bob")
        d.await("star") { d.view<View>("followImageView").visibility == View.VISIBLE }
        val star = d.view<ImageView>("followImageView")

        // The current network is saved so it can be restored after the offline tap, letting the
        // later taps reach the server.
        val connectivity = shadowOf(d.activity.getSystemService(ConnectivityManager::class.java))
        val network = d.activity.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        star.performClick()
        assertEquals("No internet connection.", d.dialogMessage())
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        connectivity.setActiveNetworkInfo(network)

        star.performClick()
        assertEquals("Add this user to your favorites?", d.dialogMessage())
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Polls until the server lists only the other user's id and the star shows favorited_icon.
        d.await("favorite") { following(myToken) == listOf(bobId) && shadowOf(star.drawable).createdFromResId == R.drawable.favorited_icon }

        star.performClick()
        assertEquals("Remove this user from your favorites?", d.dialogMessage())
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        d.await("no favorite") { following(myToken).isEmpty() && shadowOf(star.drawable).createdFromResId == R.drawable.unfavorited_icon }
    }

    /**
     * Maps the server's following list to user ids, keeping the server's order.
     */
    private fun following(token: String) = gql("getFollowing", mapOf("accessToken" to token)).asJsonArray.map { it.asJsonObject["id"].asString }
}
