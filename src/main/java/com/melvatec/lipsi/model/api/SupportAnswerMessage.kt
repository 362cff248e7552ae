/*
 * One message inside a fulfillment, pairing an integer type with speech text.
 */
package com.melvatec.lipsi.model.api

data class SupportAnswerMessage (
        val type: Int,
        val speech: String
)
