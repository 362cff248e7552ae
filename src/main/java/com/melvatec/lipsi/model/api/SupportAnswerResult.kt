/*
 * Joins metadata and fulfillment; SupportAnswerData holds exactly one as its result.
 */
package com.melvatec.lipsi.model.api

data class SupportAnswerResult(
        val metadata: SupportAnswerMetadata,
        val fulfillment: SupportAnswerFulfillment
)
