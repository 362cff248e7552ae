/*
 * Checks sign-up input as Booleans: emails use Android's address pattern, and passwords, names and
 * user links use regexes.
 */
package com.melvatec.lipsi.helper

import android.util.Patterns
import java.util.regex.Pattern

object Validator {

    const val USER_LINK_MIN_SYMBOLS = 3
    const val USER_LINK_MAX_SYMBOLS = 40

    /**
     * A valid password has at least 8 characters, a digit, a lowercase and an uppercase letter,
     * and no whitespace. For example, "Abcdefg1" passes and "abcdefg1" fails.
     */
    private var PASSWORD_PATTERN =
        "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{8,}$"

    /**
     * The link must start and end with a letter or digit, with hyphens only inside, so "a-b"
     * passes and "-ab" fails. The 3 to 40 length bounds are checked separately.
     */
    private const val USER_LINK_PATTERN = "[a-zA-Z0-9][a-zA-Z0-9-]*[a-zA-Z0-9]"
    private const val USER_LINK_FILTER_PATTERN = "[a-zA-Z0-9-]*"

    fun validEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun validPassword(password: String): Boolean {
        val pattern = Pattern.compile(PASSWORD_PATTERN)
        return pattern.matcher(password).matches()
    }

    fun validAlreadyRegisteredPassword(password: String): Boolean {
        return password.isNotEmpty()
    }

    fun validName(name: String): Boolean {
        return name.isNotEmpty() && name.length > 1 && name.matches("[a-zA-Z]+".toRegex())
    }

    /**
     * This accepts an empty string and leading or trailing hyphens, so it checks only the
     * characters used, not the link's shape.
     */
    fun validSymbolsInLink(link: String): Boolean = link.matches(USER_LINK_FILTER_PATTERN.toRegex())

    fun validLink(link: String): Boolean {
        return link.matches(USER_LINK_PATTERN.toRegex())
                && link.length >= USER_LINK_MIN_SYMBOLS
                && link.length <= USER_LINK_MAX_SYMBOLS
    }
}
