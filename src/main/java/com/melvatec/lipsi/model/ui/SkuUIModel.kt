/*
 * Serializable data class holding price and both period values as strings, compared by value.
 */
package com.melvatec.lipsi.model.ui

import java.io.Serializable

data class SkuUIModel(
    val price: String,
    val freeTrialPeriod: String,
    val subscriptionPeriod: String
): Serializable
