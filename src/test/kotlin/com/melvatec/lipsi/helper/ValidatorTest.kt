/*
 * Pairs one accepted and one rejected input for each Validator rule used in sign-up and sign-in.
 * Each case names its rule directly, so a failing assertion points straight at the rule that
 * changed.
 */
package com.melvatec.lipsi.helper

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules that sign-up and sign-in rest on, each with one wrong input. */
class ValidatorTest {

    @Test
    fun emailPasswordNameAndLinkRules() {
        assertTrue(Validator.validEmail("ann@example.com"))
        assertFalse(Validator.validEmail("ann@"))

        assertTrue(Validator.validPassword("Passw0rd"))
        assertFalse(Validator.validPassword("password1"))
        assertFalse(Validator.validAlreadyRegisteredPassword(""))

        assertTrue(Validator.validName("Ann"))
        assertFalse(Validator.validName("A"))

        assertTrue(Validator.validLink("ab-c"))
        assertFalse(Validator.validLink("-abc"))
        // validSymbolsInLink accepts a trailing hyphen that validLink's leading-hyphen case
        // rejects, so the two checks test different things.
        assertTrue(Validator.validSymbolsInLink("abc-"))
        assertFalse(Validator.validSymbolsInLink("a b"))
    }
}
