package com.melvatec.lipsi.model

/**
 * Intermediate aggregated model holding the columns of native posts,
 * web links and quotes before relational mapping.
 */
class LipsiSharedContentAggregated: BaseLipsiSharedContentModel(
    awsId = "",
    id = null,
    likes = 0,
    likedByMe = false,
    valueToSort = 0
) {
     /**
      * The dates start at the current time in seconds, as in the other no-arg constructors.
      */
     var caption: String? = null
     var sharedTo: String = ""
     var creationDate: Int = (System.currentTimeMillis() / 1000).toInt()
     var lastMessageTimestamp: Int = (System.currentTimeMillis() / 1000).toInt()
     var creatorUserId: String = ""
     var conversationId: String = ""

     // Web-specific aggregated columns
     var articleUrl: String? = null
     /**
      * These stay null for native posts. getContent picks the subtype by which of them is
      * non-empty.
      */
     var title: String? = null
     var previewImageUrl: String? = null
     var authorTitle: String? = null
     var authorImageUrl: String? = null

    // Quote specific aggregated columns
    var quoteAuthor: String? = null
    var quoteText: String? = null
}
