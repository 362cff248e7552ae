/*
 * Wraps search results in a data field typed as ArrayList rather than List.
 */
package com.melvatec.lipsi.model.api

import java.io.Serializable

data class StickerpopSearchApiResponse (
    val data: ArrayList<StickerpopApiModel>
) : Serializable
