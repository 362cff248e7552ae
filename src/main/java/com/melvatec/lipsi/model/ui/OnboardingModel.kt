/*
 * Serializable holder of title, details and an integer image resource id, compared by reference.
 */
package com.melvatec.lipsi.model.ui

import java.io.Serializable

class OnboardingModel(
    val title: String,
    val details: String,
    val imageResourceId: Int
): Serializable
