/*
 * Holds one comment's text, author and time, plus the id of the content it belongs to.
 */
package com.melvatec.lipsi.model

data class LipsiCommentAWS(
        val contentId: String,
        var timestamp: Long = 0,
        var comment: String,
        var user: UserDbModel
)
