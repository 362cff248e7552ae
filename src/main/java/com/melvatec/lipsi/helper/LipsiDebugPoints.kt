package com.melvatec.lipsi.helper

/**
 * Keeps a comma-joined trail of text for each debug code, starting with "->SS". The whole trail is
 * logged under that code on every add.
 */
object LipsiDebugPoints {

    private val debugCodes: MutableMap<String, String?> = HashMap()

    /**
     * Evaluates to "#DP_5000".
     */
    val CODE_5000: String
        get() = getDPError("5000")

    private fun getDPError(errorCode: String): String {
        return "#DP_$errorCode"
    }

    fun add(debugCode: String, text: String) {
        if (!debugCodes.containsKey(debugCode)) {
            debugCodes[debugCode] = "->SS,$text"
        } else {
            debugCodes[debugCode] = "${debugCodes[debugCode]},$text"
        }
        // Past 200 chars the trail is cut to 100 chars, e.g. at length 201 substring(101, 201)
        // keeps chars 101–200.
        if (debugCodes[debugCode]!!.length > 200) {
            debugCodes[debugCode] = debugCodes[debugCode]!!.substring(
                debugCodes[debugCode]!!.length - 100, debugCodes[debugCode]!!.length
            )
        }
        Logi.log(debugCodes[debugCode]!!, tag = debugCode)
    }

    fun add(debugCode: String, c: Char) {
        add(debugCode, c.toString())
    }

    fun toString(debugCode: String): String {
        // "->XX" marks a code that has never been added.
        return debugCode + (debugCodes[debugCode] ?: "->XX")
    }

    @Throws(Throwable::class)
    fun toThrowable(debugCode: String): Throwable {
        throw Throwable(toString(debugCode))
    }

}
