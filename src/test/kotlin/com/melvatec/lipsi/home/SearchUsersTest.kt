/*
 * Tests user search on Home. It creates a user named Zebulon, types one letter and waits to
 * confirm nobody is shown, then types the full name and waits for the result. Tapping the close
 * icon must empty the search field.
 */
package com.melvatec.lipsi.home

import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** Search users on Home; fewer than 2 characters find nobody. */
@RunWith(RobolectricTestRunner::class)
class SearchUsersTest {
    @Test
    fun searchUsersOnHomeNeedsTwoCharacters() {
        account("zed-${UUID.randomUUID().toString().take(8)}@example.com", "Passw0rd", "Zebulon", "Quartz")
        val d = AppDriver().startAtHome("me-${UUID.randomUUID().toString().take(8)}@example.com")
        // The 700 ms pump gives any delayed search time to run, so the absent name shows one
        // letter really finds nobody.
        d.type("searchEditText", "Z").pump(700)
        assertFalse(d.screenTexts().any { it.contains("Zebulon") })
        d.type("searchEditText", "Zebulon")
        d.await("search result") { d.screenTexts().any { it.contains("Zebulon") } }
        // The close icon must clear the typed query, not just hide the results.
        d.click("closeImageView")
        assertEquals("", d.text("searchEditText"))
    }
}
