/*
 * Converts Stickerpop collections and single Stickerpop items between API data classes and UI
 * models, copying fields one to one. The Collection mapper adds an added flag on the way to the UI
 * and drops it on the way back, so a round trip loses that flag. The list overload maps each item
 * through the single-item function and keeps input order.
 */
package com.melvatec.lipsi.model

import com.melvatec.lipsi.model.api.StickerpopApiModel
import com.melvatec.lipsi.model.api.StickerpopCollectionData
import com.melvatec.lipsi.model.ui.media.StickerpopUiModel
import com.melvatec.lipsi.model.ui.stickerpop.StickerpopCollectionUIModel

object StickerpopMapper {

    object Collection {

        /**
         * added defaults to false, so callers that omit it get a collection marked as not added.
         */
        fun fromApiToUI(collection: StickerpopCollectionData, added: Boolean = false): StickerpopCollectionUIModel {
            // Arguments are positional, so reordering either constructor's parameters could
            // silently swap fields of the same type.
            return StickerpopCollectionUIModel(
                collection.id,
                collection.name,
                collection.text,
                collection.imageUrl,
                collection.stickersCount,
                added = added
            )
        }

        fun fromUItoApi(collection: StickerpopCollectionUIModel): StickerpopCollectionData {
            return StickerpopCollectionData(
                collection.id,
                collection.name,
                collection.text,
                collection.imageUrl,
                collection.stickersCount
            )
        }
    }


    fun fromApiToUi(apiModel: StickerpopApiModel): StickerpopUiModel {
        return StickerpopUiModel(
            apiModel.id,
            apiModel.name,
            apiModel.imageUrl
        )
    }

    /**
     * An empty input gives a new empty ArrayList.
     */
    fun fromApiToUi(apiModels: List<StickerpopApiModel>): ArrayList<StickerpopUiModel> {
        val uiModels = arrayListOf<StickerpopUiModel>()

        apiModels.forEach { apiModel ->
            uiModels.add(fromApiToUi(apiModel))
        }

        return uiModels
    }

    fun fromUiToApi(uiModel: StickerpopUiModel): StickerpopApiModel {
        return StickerpopApiModel(uiModel.id, uiModel.name, uiModel.imageUrl)
    }

}
