/*
 * Holds a list of GraphQL errors and joins their messages into one text, from which it parses an
 * optional numeric code and message.
 */
package com.melvatec.lipsi.appsync.abs

import com.apollographql.apollo.api.Error
import com.melvatec.lipsi.helper.network.HttpHelper

class BaseAwsException (val errors: List<Error>) : java.lang.Exception(){

    companion object {
        private const val HTTP_404_ERROR_MESSAGE = "Could not find user"
    }

    override val message: String?
        get() = localizedMessage

    override fun getLocalizedMessage(): String {
        var message = ""
        // Messages are concatenated with no separator.
        errors.forEach {
            message += it.message().toString()
        }
        return message
    }

    override fun toString(): String {
        return localizedMessage
    }

    @get:JvmName("errorCode")
    val errorCode: Int? get() = getErrorCode()

    fun getErrorCode(): Int? {
        // The code is the text before the first colon, so "404: Not found" gives 404. Non-numeric
        // text gives null unless the whole text equals HTTP_404_ERROR_MESSAGE.
        val code = localizedMessage.split(":")[0]
        try {
            return code.toInt()
        }
        catch (e: Exception) {
            if ( localizedMessage.contentEquals(HTTP_404_ERROR_MESSAGE) ) {
                return HttpHelper.Status.STATUS_HTTP_404_NOT_FOUND
            }
        }
        return null
    }

    fun getErrorMessage(): String {
        // "404: Not found" returns "Not found", and any text after a second colon is dropped.
        val rawFields = localizedMessage.split(":")
        return if ( rawFields.size > 1 ) {
            rawFields[1].trimStart()
        } else localizedMessage
    }
}
