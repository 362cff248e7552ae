/*
 * Top of the support answer tree, pairing an id with one result and a status.
 */
package com.melvatec.lipsi.model.api

data class SupportAnswerData(val id: String,
                             val result: SupportAnswerResult,
                             val status: SupportAnswerStatus)
