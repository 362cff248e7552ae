/*
 * Turns community review query results into UI message models. The list mapper skips null entries
 * and passes each remaining entry to the single-item mapper.
 */
package com.melvatec.lipsi.model.ui.community

import com.melvatec.lipsi.appsync.GetCommunityReviewMessagesQuery

data class CommunityReviewMessageUIModel(var id: String,
				                                 var message: String,
                                         var last: Boolean = false) {

    object ModelMapper {

        fun from(rawMessages: List<GetCommunityReviewMessagesQuery.GetCommunityReviewMessage?>):
                List<CommunityReviewMessageUIModel> {

            val listToReturn = mutableListOf<CommunityReviewMessageUIModel>()

            // Null entries are dropped, so the output can be shorter than the input: for example,
            // [a, null, b] gives two models.
            rawMessages.forEach { queryMessage ->
                queryMessage?.let {
                    listToReturn.add(
                            from(it)
                            )
                }
            }

            return listToReturn
        }

        /**
         * A missing id or message becomes an empty string, and last keeps its default of false.
         */
        fun from(rawMessage: GetCommunityReviewMessagesQuery.GetCommunityReviewMessage):
                CommunityReviewMessageUIModel = CommunityReviewMessageUIModel(
                    rawMessage.id() ?: "",
                    rawMessage.message() ?: ""
            )
    }

}
