/*
 * Holds one integer code as an immutable value compared by value.
 */
package com.melvatec.lipsi.model.api

data class SupportAnswerStatus(val code: Int)
