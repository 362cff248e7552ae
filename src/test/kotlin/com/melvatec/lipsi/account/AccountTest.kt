/*
 * Drives the app's screens in Robolectric through AppDriver, with the local server answering the
 * app's requests, and checks each outcome twice: once in the app's singletons and once by querying
 * the server directly. Accounts are made either on the server with account() or through the
 * sign-up screens. signIn, withResult, clickOk and skipOnboarding move the driver from screen to
 * screen, while gql and webSend act as other clients of the same server. freshInstall runs before
 * and after each test, because the app's preference maps, signed user and screen listeners live in
 * objects shared by every test in the JVM. Emails and links carry System.nanoTime, so tests that
 * share one server never reuse an account.
 */
package com.melvatec.lipsi.account

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.facebook.AccessToken
import com.facebook.FacebookTestHooks
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInTestHooks
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.LocalServer
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.CropPhotoActivity
import com.melvatec.lipsi.activity.HomeActivity
import com.melvatec.lipsi.activity.LinkCustomizationActivity
import com.melvatec.lipsi.activity.LoginActivity
import com.melvatec.lipsi.activity.OnboardingActivity
import com.melvatec.lipsi.activity.ResetPasswordActivity
import com.melvatec.lipsi.activity.SettingsActivity
import com.melvatec.lipsi.activity.TermsActivity
import com.melvatec.lipsi.activity.UserNamesActivity
import com.melvatec.lipsi.activity.UserOnboardingActivity
import com.melvatec.lipsi.database.LipsiDatabase
import com.melvatec.lipsi.helper.LipsiPreferences
import com.melvatec.lipsi.helper.env.LipsiEnvironmentHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.awt.image.BufferedImage
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/** Accounts from the launcher: email sign-up and sign-in, Google, Facebook, reset, sign-out, terms, environment switch. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    @Test
    fun emailSignUpCreatesTheAccountAndSignsIn() {
        // The nanoTime suffix keeps the address unused on the server that every test in this JVM
        // shares.
        val email = "me-${System.nanoTime()}@example.com"
        val d = AppDriver().start()
        assertTrue(d.isOn(LoginActivity::class.java))
        // The email, the password and the age consent together enable emailSignUpButton;
        // signUpChecksPasswordAgeNamesAndLink switches each one off to show this.
        d.type("emailEditText", email).type("passwordEditText", "Passw0rd").click("ageConsentCheckBox")
        // The first click only brings up the double-check-email dialog. clickOk dismisses it, and
        // the second click goes on to the names screen.
        d.click("emailSignUpButton")
        assertEquals(d.activity.getString(R.string.landing_alert_double_check_email), dialogMessage())
        clickOk(d)
        d.click("emailSignUpButton")
        assertTrue(d.isOn(UserNamesActivity::class.java))
        d.type("firstNameEditText", "Ann").type("lastNameEditText", "Lee").click("signUpButton")
        assertTrue(d.isOn(LinkCustomizationActivity::class.java))
        // takeLast(6) keeps the link short but still distinct; for example, "ann-" plus the last
        // six digits of the clock gives something like "ann-482913".
        val link = "ann-" + System.nanoTime().toString().takeLast(6)
        d.type("yourLinkEditText", link).click("continueButton")
        // This step completes an account on the server and then signs in, so the driver polls for
        // up to 20000 ms instead of asserting at once.
        d.waitUntil("sign-in after sign-up", 20000) { d.isOn(OnboardingActivity::class.java) }
        assertTrue(LipsiSignInManager.isSignedIn())

        // Signs in as a separate client with the same credentials to get a token and user id that
        // don't depend on the app's state. The backslash keeps Kotlin from interpolating $email,
        // so the server fills it from the variables map.
        val token = gql("mutation { tokenEmail(email: \$email, password: \$password) { accessToken userId } }",
            mapOf("email" to email, "password" to "Passw0rd")).asJsonObject
        // The name is read from the server, so this checks what the app sent and not what it
        // cached.
        val user = serverUser(token["accessToken"].asString, token["userId"].asString)
        assertEquals("Ann Lee", user["name"].asString)
        // the link chosen at sign-up is the user's link
        assertEquals(link, user["userPath"].asString)
        // The app's own link must end in a slash followed by the chosen path.
        assertTrue(LipsiUser.getLipsiLink()!!.endsWith("/$link"))
    }

    @Test
    fun signUpChecksPasswordAgeNamesAndLink() {
        val d = AppDriver().start()
        // The strength view's colour follows the password: "password1" gives lipsi_red_error and
        // leaves the button disabled, while "Passw0rd" gives lipsi_dark_grey and enables it.
        val strength = d.view<TextView>("passwordStrengthTextView")
        d.type("emailEditText", "chk@example.com").type("passwordEditText", "password1").click("ageConsentCheckBox")
        assertEquals(ContextCompat.getColor(d.activity, R.color.lipsi_red_error), strength.currentTextColor)
        assertFalse(d.view<View>("emailSignUpButton").isEnabled)
        d.type("passwordEditText", "Passw0rd")
        assertEquals(ContextCompat.getColor(d.activity, R.color.lipsi_dark_grey), strength.currentTextColor)
        assertTrue(d.view<View>("emailSignUpButton").isEnabled)
        // Unchecking age consent disables the button. After it is checked again, an email with
        // nothing after the @ still keeps the button disabled.
        d.click("ageConsentCheckBox")
        assertFalse(d.view<View>("emailSignUpButton").isEnabled)
        d.click("ageConsentCheckBox").type("emailEditText", "chk@")
        assertFalse(d.view<View>("emailSignUpButton").isEnabled)

        // Goes past the double-check dialog to the names screen, where the name and link rules are
        // tested.
        d.type("emailEditText", "chk@example.com").click("emailSignUpButton")
        clickOk(d)
        d.click("emailSignUpButton")
        // A one-letter first name keeps signUpButton disabled; a longer one enables it.
        d.type("firstNameEditText", "A").type("lastNameEditText", "Lee")
        assertFalse(d.view<View>("signUpButton").isEnabled)
        d.type("firstNameEditText", "Ann").click("signUpButton")
        // A link that starts with a hyphen keeps continueButton disabled.
        d.type("yourLinkEditText", "-ann")
        assertFalse(d.view<View>("continueButton").isEnabled)
        // Typing a value that contains a space leaves the field empty.
        d.type("yourLinkEditText", "ann lee")
        assertEquals("", d.text("yourLinkEditText"))
        // a new link of 21 chars replaces one of 21: the replaced text is not counted
        d.type("yourLinkEditText", "annleeofthevalley1234").type("yourLinkEditText", "annleeofthehills12345")
        assertEquals("annleeofthehills12345", d.text("yourLinkEditText"))
    }

    @Test
    fun emailSignInOpensTheAppForTheServerAccount() {
        // The account is made directly on the server, so only the sign-in screens are exercised.
        val email = "me-${System.nanoTime()}@example.com"
        account(email)
        val d = signIn(email, "Passw0rd")
        d.waitUntil("signed in", 20000) { d.isOn(OnboardingActivity::class.java) }
        assertTrue(LipsiSignInManager.isSignedIn())
        assertEquals("Ann Lee", LipsiUser.signedUser?.name)
    }

    @Test
    fun emailSignInRejectsBadEmailAndWrongPassword() {
        val email = "me-${System.nanoTime()}@example.com"
        account(email)
        // An email with no domain keeps signInButton disabled even though the password is valid.
        val d = AppDriver().start().click("signInEmailButton").type("emailEditText", "ann@").type("passwordEditText", "Passw0rd")
        assertFalse(d.view<View>("signInButton").isEnabled)
        d.type("emailEditText", email).type("passwordEditText", "Wrong0ne").click("signInButton")
        // The wrong password is rejected by the server, so the test waits for the dialog. The
        // assertion passes the message along, so a failure prints the text that was actually
        // shown.
        d.waitUntil("error dialog") { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertTrue(dialogMessage(), dialogMessage().contains("Wrong email or password"))
        assertFalse(LipsiSignInManager.isSignedIn())
    }

    @Test
    fun googleSignInOpensTheApp() {
        val d = AppDriver().start()
        // Queues the account that the next Google sign-in returns; nanoTime makes it a new user on
        // each run. withResult then hands the sign-in screen's result back to the login screen.
        GoogleSignInTestHooks.signInOnNext(GoogleSignInAccount("g-${System.nanoTime()}", "id-token-${System.nanoTime()}",
            "gina-${System.nanoTime()}@gmail.com", "Gina Green"))
        withResult(d) { it.click("googleSignInButton") }
        d.waitUntil("Google sign-in", 20000) { d.isOn(OnboardingActivity::class.java) }
        assertEquals(SignInProvider.Google, LipsiSignInManager.signedInProvider)
        // The Google manager's token and user id are used to read the created user back from the
        // server.
        assertEquals("Gina Green", serverUser(LipsiGoogleSignInManager.writeToken!!, LipsiGoogleSignInManager.userId!!)["name"].asString)
    }

    @Test
    fun facebookSignInOpensTheApp() {
        val fbId = "fb-${System.nanoTime()}"
        // Registers a profile and queues the login result that the next Facebook login returns;
        // the driver then follows straight from the click, without withResult.
        FacebookTestHooks.addUser(fbId, "Fay Book", "$fbId@example.com")
        FacebookTestHooks.logInOnNext(LoginResult(AccessToken("fb-token-$fbId", fbId), setOf("email", "public_profile"), emptySet()))
        val d = AppDriver().start().click("facebookSignInButton")
        d.waitUntil("Facebook sign-in", 20000) { d.isOn(OnboardingActivity::class.java) }
        assertEquals(SignInProvider.Facebook, LipsiSignInManager.signedInProvider)
        assertEquals("Fay Book", serverUser(LipsiFacebookSignInManager.writeToken!!, LipsiFacebookSignInManager.userId!!)["name"].asString)
    }

    @Test
    fun resetPasswordAsksTheServer() {
        val email = "me-${System.nanoTime()}@example.com"
        account(email)
        // The email typed on the sign-in screen is carried over into the reset screen, as the next
        // assertion checks.
        val d = AppDriver().start().click("signInEmailButton").type("emailEditText", email).click("forgotPasswordButton")
        assertTrue(d.isOn(ResetPasswordActivity::class.java))
        assertEquals(email, d.text("emailEditText"))
        d.click("resetPasswordButton")
        d.waitUntil("reset answer") { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(d.activity.getString(R.string.reset_password_success_message), dialogMessage())
        // The reset screen is kept in a variable before clickOk, because follow moves d.activity
        // to whatever screen comes next.
        val reset = d.activity
        clickOk(d)
        assertTrue(reset.isFinishing)
        assertEquals(email, LipsiEmailSignInManager.email)
    }

    @Test
    fun resetPasswordChecksEmailUnknownAndOffline() {
        val d = AppDriver().start().click("signInEmailButton").click("forgotPasswordButton")
        assertTrue(d.isOn(ResetPasswordActivity::class.java))
        d.type("emailEditText", "nobody@")
        assertFalse(d.view<View>("resetPasswordButton").isEnabled)
        // An address the server doesn't know produces reset_password_error_message.
        d.type("emailEditText", "nobody-${System.nanoTime()}@example.com").click("resetPasswordButton")
        d.waitUntil("reset answer") { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(d.activity.getString(R.string.reset_password_error_message), dialogMessage())
        clickOk(d)
        // With no active network, the unreachable message must appear right after the click; there
        // is no waitUntil before this assertion.
        offline()
        d.click("resetPasswordButton")
        assertEquals(d.activity.getString(R.string.error_network_unreachable), dialogMessage())
    }

    @Test
    fun settingsLogoutReturnsToLogin() {
        val email = "me-${System.nanoTime()}@example.com"
        account(email)
        val d = signIn(email, "Passw0rd")
        d.waitUntil("signed in", 20000) { d.isOn(OnboardingActivity::class.java) }
        // Goes through onboarding to Home. From there, profileImageView and then toolbarIcon open
        // the settings screen.
        skipOnboarding(d)
        d.click("profileImageView").click("toolbarIcon")
        assertTrue(d.isOn(SettingsActivity::class.java))
        // Logout asks for confirmation first. After OK the driver reaches the login screen, and
        // both the flag and the sign-in state report signed out.
        d.click("logoutButton")
        assertEquals(d.activity.getString(R.string.message_logout), dialogMessage())
        clickOk(d)
        d.waitUntil("login") { d.isOn(LoginActivity::class.java) }
        assertFalse(LipsiSignInManager.isSignedIn())
        assertEquals(SignedInState.SignedOut, LipsiSignInManager.getSignedInState())
    }

    @Test
    fun termsShowsTheTextAndAgreeCloses() {
        val d = AppDriver().start().click("privacyPolicyTextView")
        assertTrue(d.isOn(TermsActivity::class.java))
        // The shown text is compared with the Terms.txt asset, trimmed on both sides. The
        // isNotEmpty check stops an empty asset and an empty view from matching each other.
        val terms = d.activity.assets.open("Terms.txt").bufferedReader().readText()
        assertTrue(d.text("termsTextView").isNotEmpty())
        assertEquals(terms.trim(), d.text("termsTextView").trim())
        val shown = d.activity
        d.click("agreeButton")
        assertTrue(shown.isFinishing)
    }

    @Test
    fun tenTapsOnTheVersionSwitchTheEnvironment() {
        val d = AppDriver().start()
        assertEquals(View.GONE, d.view<View>("environmentContainer").visibility)
        // Nine taps leave the environment chooser hidden; the tenth tap shows it.
        repeat(9) { d.click("lipsiVersionTextView") }
        assertEquals(View.GONE, d.view<View>("environmentContainer").visibility)
        d.click("lipsiVersionTextView")
        assertEquals(View.VISIBLE, d.view<View>("environmentContainer").visibility)
        // The database and the AppSync client are captured before the switch so that assertNotSame
        // can show both were rebuilt.
        val database = LipsiDatabase.get()
        val client = LipsiApplication.instance.awsAppSyncClient
        // Taps whichever environment is not selected, so the switch always happens no matter what
        // an earlier test left. For example, if DEV is selected, the test taps prodRadioButton and
        // expects PROD.
        val other = if (LipsiEnvironmentHelper.getSelectedEnvironment() == LipsiEnvironmentHelper.Env.DEV) "prodRadioButton" else "devRadioButton"
        d.click(other)
        val env = if (other == "devRadioButton") LipsiEnvironmentHelper.Env.DEV else LipsiEnvironmentHelper.Env.PROD
        assertEquals(env, LipsiEnvironmentHelper.getSelectedEnvironment())
        assertEquals(env, LipsiApplication.lastEnvironment)
        assertNotSame(database, LipsiDatabase.get())
        assertNotSame(client, LipsiApplication.instance.awsAppSyncClient)
        val red = ContextCompat.getColor(d.activity, R.color.lipsi_red)
        // The landing section's background is lipsi_red exactly when DEV is selected.
        val background = (d.view<View>("landingAuthSection").background as ColorDrawable).color
        assertEquals(env == LipsiEnvironmentHelper.Env.DEV, background == red)
    }

    /**
     * Runs both before and after each test, so a test neither inherits state nor leaves it behind.
     */
    @Before
    @After
    fun freshStart() = freshInstall()
}

/** The intro pages and the user onboarding pages after a new account signs in. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    @Test
    fun introPagesLeadToUserOnboarding() {
        // Uses an account made on the server, so the test starts on the intro pages right after
        // email sign-in.
        val email = "me-${System.nanoTime()}@example.com"
        account(email)
        val d = signIn(email, "Passw0rd")
        d.waitUntil("intro pages", 20000) { d.isOn(OnboardingActivity::class.java) }
        // Four intro pages in both the pager and the indicator. Three next taps reach index 3,
        // where the label becomes "get started", and the fourth tap opens user onboarding and sets
        // onBoardingDone.
        assertEquals(4, d.view<ViewPager>("onboardingViewPager").adapter!!.count)
        assertEquals(4, d.view<ViewGroup>("circleIndicator").childCount)
        assertEquals(d.activity.getString(R.string.lipsi_onboarding_next), d.text("nextButton"))
        repeat(3) { d.click("nextButton") }
        assertEquals(3, d.view<ViewPager>("onboardingViewPager").currentItem)
        assertEquals(d.activity.getString(R.string.lipsi_onboarding_get_started), d.text("nextButton"))
        d.click("nextButton")
        assertTrue(d.isOn(UserOnboardingActivity::class.java))
        assertTrue(LipsiUser.onBoardingDone)
    }

    @Test
    fun webCodePageClaimsTheWebConversation() {
        // A second account gives the web visitor a userPath to write to; webSend returns the claim
        // code that the page shows.
        val bob = account("bob-${System.nanoTime()}@example.com", "Bob")
        val code = webSend(bob["userPath"].asString, "Hi from the web")
        val email = "me-${System.nanoTime()}@example.com"
        account(email)
        val d = signIn(email, "Passw0rd")
        d.waitUntil("intro pages", 20000) { d.isOn(OnboardingActivity::class.java) }
        repeat(4) { d.click("nextButton") }
        assertTrue(d.isOn(UserOnboardingActivity::class.java))

        // A code one character short keeps addWebcodeButton disabled.
        d.type("webCodeEditText", code.substring(1))
        assertFalse(d.view<View>("addWebcodeButton").isEnabled)
        // A well-formed code that the server never issued makes the claim fail with
        // message_claim_error.
        d.type("webCodeEditText", "ZZZZ2222").click("addWebcodeButton")
        d.waitUntil("claim error") { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(d.activity.getString(R.string.message_claim_error), dialogMessage())
        clickOk(d)

        // The real code succeeds and moves the pager to page 1. The server then lists exactly one
        // conversation for this user, whose lastText is the web message.
        d.type("webCodeEditText", code).click("addWebcodeButton")
        d.waitUntil("claimed") { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(d.activity.getString(R.string.message_claim_success), dialogMessage())
        clickOk(d)
        assertEquals(1, d.view<ViewPager>("userOnboardingViewPager").currentItem)
        val conversations = gql("query { getConversations(accessToken: \$accessToken) { conversationId lastText } }",
            mapOf("accessToken" to LipsiEmailSignInManager.writeToken)).asJsonArray
        assertEquals(1, conversations.size())
        assertEquals("Hi from the web", conversations[0].asJsonObject["lastText"].asString)
    }

    @Test
    fun photoPageUploadsThePickedPhoto() {
        val email = "me-${System.nanoTime()}@example.com"
        account(email)
        val d = signIn(email, "Passw0rd")
        d.waitUntil("intro pages", 20000) { d.isOn(OnboardingActivity::class.java) }
        repeat(4) { d.click("nextButton") }
        // After the four intro taps, one more tap moves user onboarding to page 1, where the photo
        // is set.
        d.click("nextButton")
        assertEquals(1, d.view<ViewPager>("userOnboardingViewPager").currentItem)

        // denied for good: the next try leads to the app's settings (the photo, as the button waits between clicks)
        d.click("userPhotoImageView")
        // Dismisses the dialog that the first photo click shows, after which the activity requests
        // the permission.
        clickOk(d)
        val request = shadowOf(d.activity).lastRequestedPermission
        // Sends a denial back through onRequestPermissionsResult with the request's own code and
        // permissions, as the system would.
        d.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        d.click("userPhotoImageView")
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(d.activity).nextStartedActivity?.action)
        ShadowAlertDialog.reset()

        // With the permission granted, setPhotoButton opens a chooser, and item 0 of that chooser
        // starts an ACTION_PICK intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        d.click("setPhotoButton")
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        ShadowLooper.idleMainLooper()
        val pick = shadowOf(d.activity).nextStartedActivity
        assertEquals(Intent.ACTION_PICK, pick.action)
        // Writes a single-colour 32x32 PNG into the cache directory and returns its file URI as
        // the pick result.
        val photo = File(d.activity.cacheDir, "picked.png")
        val image = BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 32) for (y in 0 until 32) image.setRGB(x, y, 0x3366cc)
        ImageIO.write(image, "png", photo)
        val onboarding = d.activity
        shadowOf(onboarding).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        d.follow()
        assertTrue(d.isOn(CropPhotoActivity::class.java))

        // Saving on the crop screen uploads the photo and finishes the screen. Its result is then
        // handed to the onboarding screen by hand, as withResult does, and the driver is pointed
        // back there.
        val crop = d.click("viewSave").waitUntil("upload", 20000) { d.activity.isFinishing }.activity
        shadowOf(onboarding).receiveResult(crop.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        d.activity = onboarding
        d.waitUntil("photo on the page") { d.text("nextButton") == d.activity.getString(R.string.gold_onboarding_next) }
        val url = serverUser(LipsiEmailSignInManager.writeToken!!, LipsiEmailSignInManager.userId!!)
        // profilePicUrl must start with the local server's URL, which shows the upload went there.
        // The user object from the server is the assertion message.
        assertTrue(url.toString(), url["profilePicUrl"]?.asString.orEmpty().startsWith(LocalServer.ensureStarted()))
    }

    @Before
    @After
    fun freshStart() = freshInstall()
}

/**
 * Each test is a fresh install: the app's in-memory copies of its preferences, the signed user and the
 * sign-in listeners of earlier tests' screens live in objects that outlast one test in this JVM.
 */
internal fun freshInstall() {
    // The app was made before the local server's URL was set when this is the JVM's first test.
    LocalServer.ensureStarted()
    // Rebuilding the AppSync client after ensureStarted makes it read the LIPSI_SERVER_URL that is
    // now set.
    LipsiApplication.instance.setupAppSync()
    // Through reflection, clears every field declared on LipsiPreferences whose type is a Map;
    // fields of other types are left as they are.
    for (field in LipsiPreferences::class.java.declaredFields.filter { Map::class.java.isAssignableFrom(it.type) }) {
        field.isAccessible = true
        (field.get(LipsiPreferences) as MutableMap<*, *>).clear()
    }
    LipsiUser.onSignedOut()
    // Removes only the listeners that are Activity instances, locking on the list itself while
    // doing so; listeners of any other kind stay registered.
    LipsiSignInManager::class.java.getDeclaredField("onSignedInStateListeners").also { it.isAccessible = true }
        .let { synchronized(it.get(LipsiSignInManager)) { (it.get(LipsiSignInManager) as MutableList<*>).removeAll { l -> l is Activity } } }
    // Resetting the hooks stops a login queued by one test from answering the next test's click.
    FacebookTestHooks.reset()
    GoogleSignInTestHooks.reset()
}

/** From the start: Login -> email sign-in with these credentials. */
private fun signIn(email: String, password: String): AppDriver =
    AppDriver().start().click("signInEmailButton").type("emailEditText", email).type("passwordEditText", password).click("signInButton")

/** Runs [action] (which opens a screen for its result), then hands that screen's result back as Android does. */
private fun withResult(d: AppDriver, action: (AppDriver) -> Unit) {
    // Compares screens by reference. If the action opened nothing new, there is no result to
    // deliver.
    val caller = d.activity
    action(d)
    val screen = d.activity
    if (screen === caller) return
    // The new screen's result code and result intent reach the caller keyed by that screen's own
    // intent. The driver then returns to the caller and follows whatever the result starts.
    shadowOf(caller).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    d.activity = caller
    d.follow()
}

private fun offline() {
    // With a null active network, the app's connectivity checks see no connection.
    val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    shadowOf(cm).setActiveNetworkInfo(null)
}

/**
 * Casting to AlertDialog throws if no dialog has appeared since the last reset.
 */
private fun dialogMessage(): String = shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).message.toString()

private fun clickOk(d: AppDriver) {
    (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    // The reset makes a later waitUntil on getLatestAlertDialog wait for a new dialog instead of
    // matching this one.
    ShadowAlertDialog.reset()
    d.follow()
}

/**
 * Creates the account on the server with the fixed password and last name; returns the server's
 * userId and userPath.
 */
private fun account(email: String, first: String = "Ann"): JsonObject =
    gql("mutation { createAccount(email: \$email, password: \$password, firstName: \$firstName, lastName: \$lastName) { userId userPath } }",
        mapOf("email" to email, "password" to "Passw0rd", "firstName" to first, "lastName" to "Lee")).asJsonObject

private fun serverUser(accessToken: String, id: String): JsonObject =
    gql("query { getUserById(accessToken: \$accessToken, id: \$id) { name userPath profilePicUrl } }", mapOf("accessToken" to accessToken, "id" to id)).asJsonObject

/** Another device calling the local server: returns the data of the operation's top-level field. */
private fun gql(doc: String, variables: Map<String, Any?>): JsonElement {
    // Posts a JSON body holding query and variables to /graphql. If there are errors, it throws
    // with the first message; otherwise it returns the first field under data. For example,
    // tokenEmail returns the object that holds accessToken and userId.
    val connection = URL(LocalServer.ensureStarted() + "/graphql").openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.setRequestProperty("Content-Type", "application/json")
    connection.outputStream.use { it.write(Gson().toJson(mapOf("query" to doc, "variables" to variables)).toByteArray()) }
    val answer = connection.inputStream.use { Gson().fromJson(it.reader(), JsonObject::class.java) }
    answer.getAsJsonArray("errors")?.let { throw IllegalStateException(it[0].asJsonObject["message"].asString) }
    return answer.getAsJsonObject("data").entrySet().first().value
}

/** A web visitor sends an anonymous message from the user's link page; returns the claim code the page shows. */
private fun webSend(userPath: String, text: String): String {
    // Posts userPath and text as JSON to /web/send and reads the code field from the answer.
    val connection = URL(LocalServer.ensureStarted() + "/web/send").openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.setRequestProperty("Content-Type", "application/json")
    connection.outputStream.use { it.write(Gson().toJson(mapOf("userPath" to userPath, "text" to text)).toByteArray()) }
    return connection.inputStream.use { Gson().fromJson(it.reader(), JsonObject::class.java) }["code"].asString
}

/** From the intro pages to Home the way a new user goes: the four intro pages, then skipping the user onboarding pages. */
private fun skipOnboarding(d: AppDriver) {
    // After the four intro taps, each of up to three rounds taps next only while still on user
    // onboarding, then idles the main looper for 800 ms so the page change can run before Home is
    // awaited.
    repeat(4) { d.click("nextButton") }
    repeat(3) {
        if (d.isOn(UserOnboardingActivity::class.java)) d.click("nextButton")
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS)
    }
    d.waitUntil("home") { d.isOn(HomeActivity::class.java) }
}
