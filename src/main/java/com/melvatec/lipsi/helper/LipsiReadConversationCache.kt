/*
 * Stores per-conversation string values and a first-opening timestamp in LipsiPreferences. Each
 * conversation id gets a fixed prefix, which keeps its key apart from other preference keys.
 */
package com.melvatec.lipsi.helper

object LipsiReadConversationCache {

    private const val CONVERSATION_PREFIX = "CONVERSATION_"
    private const val FIRST_OPENING_TIME = "FIRST_OPENING_TIME"

    var firstOpeningTime: Long
        get() = LipsiPreferences.get(FIRST_OPENING_TIME)?.toLong() ?: 0L
        private set(value) = LipsiPreferences.set(FIRST_OPENING_TIME, value.toString())

    operator fun get(convoId: String): String? {
        val key = CONVERSATION_PREFIX + convoId
        return LipsiPreferences.get(key)
    }

    operator fun set(convoId: String, value: String) {
        val key = CONVERSATION_PREFIX + convoId
        LipsiPreferences.set(key, value)
    }

    fun setupFirstOpeningTime() {
        // A stored 0, which is also what a missing entry reads as, means unset, so the time is
        // written once and in seconds.
        if (firstOpeningTime == 0L)
            firstOpeningTime = System.currentTimeMillis() / 1000L
    }
}
