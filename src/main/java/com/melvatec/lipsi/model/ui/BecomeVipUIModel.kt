/*
 * Serializable holder of title, details and image URL strings; equality is by reference.
 */
package com.melvatec.lipsi.model.ui

import java.io.Serializable

class BecomeVipUIModel(
    val title: String,
    val details: String,
    val imageUrl: String
): Serializable
