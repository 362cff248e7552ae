/*
 * Builds a Message whose errorCode is the given one when nonzero. Otherwise the code comes from a
 * BaseAwsException cause, and any other cause, or a null code, gives 0.
 */
@file:JvmName("RunWithMessageKt")

package com.melvatec.lipsi.helper

import com.melvatec.lipsi.appsync.abs.BaseAwsException

fun rwm(text: String, cause: Throwable? = null, errorCode: Int = 0): RunWithMessage.Message {

    val adjustedError: Int =  if (errorCode != 0)
        errorCode
    else if (cause is BaseAwsException) {
        cause.errorCode ?: 0
    } else 0

    return RunWithMessage.Message(text, cause, adjustedError)
}
