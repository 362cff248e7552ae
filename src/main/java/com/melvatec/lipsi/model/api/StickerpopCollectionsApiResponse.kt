/*
 * Wraps a list of collection entries in one data field, Serializable like its elements.
 */
package com.melvatec.lipsi.model.api

import java.io.Serializable

data class StickerpopCollectionsApiResponse(
        val data: List<StickerpopCollectionData>
): Serializable
