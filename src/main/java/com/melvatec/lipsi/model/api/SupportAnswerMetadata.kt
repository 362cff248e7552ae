/*
 * Names the matched intent and flags whether it was a fallback intent.
 */
package com.melvatec.lipsi.model.api

data class SupportAnswerMetadata(
        val intentName: String,
        val isFallbackIntent: Boolean
)
