/*
 * Holds an answer's speech text together with its list of typed messages.
 */
package com.melvatec.lipsi.model.api

data class SupportAnswerFulfillment(
        val speech: String,
        val messages: List<SupportAnswerMessage>
)
