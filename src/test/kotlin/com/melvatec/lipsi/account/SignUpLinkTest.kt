package com.melvatec.lipsi.account

import android.app.AlertDialog
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.activity.LinkCustomizationActivity
import com.melvatec.lipsi.activity.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/** B1: the link chosen at email sign-up is the user's link once signed in. */
@RunWith(RobolectricTestRunner::class)
class SignUpLinkTest {
    @Test
    fun theLinkChosenAtSignUpIsStored() {
        val email = "b1link-${System.nanoTime()}@example.com"
        val link = "ann-" + System.nanoTime().toString().takeLast(6)
        val d = AppDriver().start()
        d.type("emailEditText", email).type("passwordEditText", "Passw0rd").click("ageConsentCheckBox").click("emailSignUpButton")
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        d.click("emailSignUpButton").type("firstNameEditText", "Ann").type("lastNameEditText", "Lee").click("signUpButton")
        assertTrue(d.isOn(LinkCustomizationActivity::class.java))
        d.type("yourLinkEditText", link).click("continueButton")
        d.await("signed in after sign-up") { d.activity is OnboardingActivity && LipsiSignInManager.isSignedIn() }

        val token = gql("tokenEmail", mapOf("email" to email, "password" to "Passw0rd")).asJsonObject
        val user = gql("getUserById", mapOf("accessToken" to token["accessToken"].asString, "id" to token["userId"].asString)).asJsonObject
        assertEquals(link, user["userPath"].asString)
        assertTrue(LipsiUser.getLipsiLink()!!, LipsiUser.getLipsiLink()!!.endsWith("/$link"))
    }
}
