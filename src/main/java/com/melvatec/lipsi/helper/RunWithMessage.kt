/*
 * A callback that receives a Message. Its toString appends a nonzero errorCode in brackets, so
 * "Timeout" with 408 prints "Timeout[408]".
 */
package com.melvatec.lipsi.helper

abstract class RunWithMessage {

    abstract fun run(message: Message)

    class Message(
        val text: String,
        val cause: Throwable? = null,
        val errorCode: Int = 0
    ) {
        override fun toString(): String {
            return if (errorCode == 0) text
            else "$text[$errorCode]"
        }
    }
}
