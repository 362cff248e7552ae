/*
 * Sets up fake Facebook users and friendships through FacebookTestHooks and makes one friend an
 * app user by exchanging a Facebook token at the server. It then signs in as the main user with a
 * queued login result. From Home it goes through the profile link page and Settings to the friends
 * screen. There it checks that the friend with an app account appears and the friend without one
 * does not. Onboarding and both paywall flags are set before start so neither screen interrupts
 * that path.
 */
package com.melvatec.lipsi.social

import android.view.View
import android.view.ViewGroup
import com.facebook.AccessToken
import com.facebook.FacebookTestHooks
import com.facebook.login.LoginResult
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.FbFriendsActivity
import com.melvatec.lipsi.activity.HomeActivity
import com.melvatec.lipsi.activity.LipsiWeblinkActivity
import com.melvatec.lipsi.activity.SettingsActivity
import com.melvatec.lipsi.activity.addons.PaywallAddon
import com.melvatec.lipsi.helper.LipsiPreferences
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** Signed in with Facebook, Settings lists the Facebook friends who use the app (not those who don't). */
@RunWith(RobolectricTestRunner::class)
class FacebookFriendsTest {
    @Test
    fun facebookFriendsWhoUseTheAppAreListed() {
        val run = UUID.randomUUID().toString().take(8)
        val (me, fred, nora) = listOf("ann-$run", "fred-$run", "nora-$run")
        FacebookTestHooks.addUser(me, "Ann Book", "$me@example.com")
        FacebookTestHooks.addUser(fred, "Fred Friend")
        FacebookTestHooks.addUser(nora, "Nora Noapp")
        FacebookTestHooks.addFriends(me, fred, nora)
        // This friend joins the app by exchanging the issued token through tokenFacebook; the
        // other friend never does, which is the case the final assertion checks.
        FacebookTestHooks.issue(AccessToken("token-$fred", fred))
        val fredToken = gql("tokenFacebook", mapOf("token" to "token-$fred")).asJsonObject["accessToken"].asString
        // The name set here is the row text the friends screen is later awaited for.
        gql("updateUser", mapOf("accessToken" to fredToken, "user" to mapOf("name" to "Fred Friend")))

        // The next Facebook login, the sign-in button tapped below, is answered with this token
        // and its three granted permissions, user_friends among them.
        FacebookTestHooks.logInOnNext(LoginResult(AccessToken("token-$me", me), setOf("public_profile", "email", "user_friends"), emptySet()))
        LipsiUser.onBoardingDone = true
        LipsiPreferences.set(PaywallAddon.PAYWALL_SHOWN_FIRST, true)
        LipsiPreferences.set(PaywallAddon.PAYWALL_SHOWN_SECOND, true)
        val d = AppDriver().start()
        d.view<View>("facebookSignInButton").performClick()
        d.await("Home") { d.activity is HomeActivity && (d.view<View>("containerLayout") as ViewGroup).childCount > 0 }
        d.view<View>("profileImageView").performClick()
        d.await("own link page") { d.activity is LipsiWeblinkActivity }
        d.view<View>("toolbarIcon").performClick()
        d.await("settings") { d.activity is SettingsActivity && d.view<View>("findFriendsButton").visibility == View.VISIBLE }
        d.view<View>("findFriendsButton").performClick()
        d.await("Fred listed") { d.activity is FbFriendsActivity && d.texts(d.view("usersRecyclerView")).contains("Fred Friend") }
        // An absence can't be awaited, so a fixed second lets late rows arrive before checking
        // that the friend without an account is not listed.
        d.pump(1000)
        assertFalse(d.texts(d.view("usersRecyclerView")).contains("Nora Noapp"))
    }
}
