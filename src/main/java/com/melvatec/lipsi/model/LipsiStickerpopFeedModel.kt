/*
 * Wraps one ArrayList of StickerpopCollectionData, which stays mutable.
 */
package com.melvatec.lipsi.model

import com.melvatec.lipsi.model.api.StickerpopCollectionData

import java.util.ArrayList

data class LipsiStickerpopFeedModel(
    val collections: ArrayList<StickerpopCollectionData>
)
