/*
 * Country entry, with dial_code from JSON mapped to dialCode.
 */
package com.melvatec.lipsi.model

import com.google.gson.annotations.SerializedName

data class Country (
    val name: String,
    val flag: String,
    val code: String,
    @SerializedName("dial_code")
    val dialCode: String
)
