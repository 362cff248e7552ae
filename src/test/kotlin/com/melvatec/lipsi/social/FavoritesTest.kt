/*
 * Creates four accounts and follow links on the server, then checks both tabs of
 * FollowingListActivity through row lookups by display name. The user follows two accounts and is
 * followed by two. One account is on both sides, so it alone should carry the mutualSuper badge on
 * either tab. rightButton switches from the followed list to the followers list.
 */
package com.melvatec.lipsi.social

import android.view.View
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.FollowingListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** The favorites and favorited-you lists, with the mutual badge on people who favorite each other. */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest {
    @Test
    fun favoritesAndFavoritedYouLists() {
        val me = mail("ann")
        val (myToken, myId) = account(me)
        val (bob, bobId) = account(mail("bob"), "Passw0rd", "Bob", "Fav")
        val (carl, _) = account(mail("carl"), "Passw0rd", "Carl", "Fav")
        // Followed by the user but not following back, so this account shows only on the first
        // tab, without the badge.
        val (_, danId) = account(mail("dan"), "Passw0rd", "Dan", "Fav")
        gql("followUser", mapOf("accessToken" to myToken, "followId" to bobId))
        gql("followUser", mapOf("accessToken" to myToken, "followId" to danId))
        gql("followUser", mapOf("accessToken" to bob, "followId" to myId))
        // Follows the user without being followed back, so it shows only on the second tab,
        // without the badge.
        gql("followUser", mapOf("accessToken" to carl, "followId" to myId))
        val d = AppDriver().startAtHome(me)
        d.view<View>("followingsImageView").performClick()
        d.await("favorites") { d.activity is FollowingListActivity && d.row("Bob Fav") != null && d.row("Dan Fav") != null }
        assertEquals(View.VISIBLE, d.row("Bob Fav")!!.findViewById<View>(R.id.mutualSuper).visibility)
        assertEquals(View.GONE, d.row("Dan Fav")!!.findViewById<View>(R.id.mutualSuper).visibility)
        assertEquals(null, d.row("Carl Fav"))

        d.view<View>("rightButton").performClick()
        d.await("favorited you") { d.row("Carl Fav") != null && d.row("Bob Fav") != null }
        assertEquals(View.GONE, d.row("Carl Fav")!!.findViewById<View>(R.id.mutualSuper).visibility)
        assertEquals(View.VISIBLE, d.row("Bob Fav")!!.findViewById<View>(R.id.mutualSuper).visibility)
        assertEquals(null, d.row("Dan Fav"))
    }

    private fun mail(name: String) = "$name-${UUID.randomUUID().toString().take(8)}@example.com"
}
