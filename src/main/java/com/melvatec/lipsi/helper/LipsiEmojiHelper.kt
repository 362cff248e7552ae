package com.melvatec.lipsi.helper

import com.vdurmont.emoji.EmojiManager
import java.util.Locale

/**
 * Treats short texts as emoji when their first code point falls in fixed ranges or the emoji
 * library recognizes them.
 */
object LipsiEmojiHelper {

    fun isEmoji(text: String): Boolean {

        val cmp = text.trim().lowercase(Locale.getDefault())

        // These trimmed, lowercased words count as emoji.
        if (cmp == "ok" || cmp == "lit" || cmp == "ye" || cmp == "hi") {
            return true
        }

        // Length counts UTF-16 chars, so a single surrogate-pair emoji has length 2, which
        // codePointAt reads whole. An empty trimmed text returns false.
        if (cmp.length == 1 || cmp.length == 2) {
            return isEmoji(cmp.codePointAt(0)) || EmojiManager.isEmoji(cmp[0].toString())
        } else {
            return false
        }
    }

    private fun isEmoji(unicode: Int): Boolean {
        return (128512 <= unicode && unicode <= 129535) || (127000 <= unicode && unicode <= 127600) || (65024 <= unicode && unicode <= 65039) || (9100 <= unicode && unicode <= 9300) || (8400 <= unicode && unicode <= 8447) || (8576 <= unicode && unicode <= 11093)
    }

}
