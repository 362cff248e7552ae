/*
 * Serializable data class wrapping one integer resource id, compared by value.
 */
package com.melvatec.lipsi.model.ui

import java.io.Serializable

data class SnapchatHintModel(
    val resourceId: Int): Serializable
