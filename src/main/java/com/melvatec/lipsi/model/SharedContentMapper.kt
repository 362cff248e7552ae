/*
 * Converts AppSync shared-content query and mutation results into local models: public shared
 * conversations, the user's own shared conversations, motivation quotes and web content. Nested
 * objects group the conversions by target type. Missing counts and flags become 0 or false, and
 * missing ids or texts usually become "". Creator and conversation details are built by UserMapper
 * and ConversationMapper. Their userId and awsId also fill creatorUserId and conversationId, so
 * each stored row carries both the nested objects and their keys. Every mapper here sets
 * valueToSort to 0.
 */
package com.melvatec.lipsi.model

import com.melvatec.lipsi.appsync.GetSharedContentQuery
import com.melvatec.lipsi.appsync.ShareConversationMutation
import com.melvatec.lipsi.model.ui.conversation.ConversationMapper

object SharedContentMapper {

    /**
     * A missing timestamp falls back to the current epoch seconds, e.g. 1_234_567_890_123 ms /
     * 1000 = 1_234_567_890. The shared content id fills both id and awsId.
     */
    fun fromAWSToDb (awsModel: GetSharedContentQuery.AsSharedConversation): LipsiSharedContentPublic {
        // The fragment chain passes null to UserMapper when the creator or its fragment is
        // missing.
        val user = UserMapper.fromAWSToDb(awsModel.creator()?.fragments()?.user())

        // lastMessageTimestamp and conversationId below are both read from this mapped
        // conversation.
        val convoModel = ConversationMapper.fromAWSFragmentToAWS(awsModel.conversation()?.fragments()?.appsyncConversation())

        return LipsiSharedContentPublic(
            id = awsModel.sharedContentId(),
            awsId = awsModel.sharedContentId() ?: "",
            caption = awsModel.caption(),
            creationDate = awsModel.timestamp() ?: (System.currentTimeMillis()/1000).toInt(),
            likes = awsModel.likes() ?: 0,
            likedByMe = awsModel.liked() ?: false,
            sharedTo = awsModel.sharedTo() ?: "",
            lastMessageTimestamp = convoModel.lastTimestamp.toInt(),
            conversationId = convoModel.awsId,
            creatorUserId = user.userId,
            valueToSort = 0L,
            creator = user,
            conversation = convoModel
        )
    }

    /**
     * Builds LipsiSharedByMeContent with the same field rules as the public mapper above.
     */
    object SharedByMe {

        /**
         * Same mapping as the top-level fromAWSToDb, including the fallback to the current epoch
         * seconds when the timestamp is missing.
         */
        fun fromAWSToDb (awsModel: GetSharedContentQuery.AsSharedConversation): LipsiSharedByMeContent {
            val user = UserMapper.fromAWSToDb(awsModel.creator()?.fragments()?.user())

            val convoModel = ConversationMapper.fromAWSFragmentToAWS(awsModel.conversation()?.fragments()?.appsyncConversation())

            return LipsiSharedByMeContent(
                id = awsModel.sharedContentId(),
                awsId = awsModel.sharedContentId() ?: "",
                caption = awsModel.caption(),
                creationDate = awsModel.timestamp() ?: (System.currentTimeMillis()/1000).toInt(),
                likes = awsModel.likes() ?: 0,
                likedByMe = awsModel.liked() ?: false,
                sharedTo = awsModel.sharedTo() ?: "",
                lastMessageTimestamp = convoModel.lastTimestamp.toInt(),
                conversationId = convoModel.awsId,
                creatorUserId = user.userId,
                valueToSort = 0L,
                creator = user,
                conversation = convoModel
            )
        }

        /**
         * The mutation result carries no creator or conversation details, so those ids and the
         * caption come from the caller. Likes start at zero and lastMessageTimestamp is the current time.
         */
        fun fromAWSToDb (creatorId: String, conversationId: String, caption: String? = null, awsModel: ShareConversationMutation.ShareConversation): LipsiSharedByMeContent {
            // No creator or conversation objects are passed here; only their ids are set.
            return LipsiSharedByMeContent(
                id = awsModel.sharedContentId(),
                awsId = awsModel.sharedContentId(),
                caption = caption,
                creationDate = awsModel.timestamp() ?: (System.currentTimeMillis()/1000).toInt(),
                likes = 0,
                likedByMe = false,
                sharedTo = awsModel.sharedTo(),
                lastMessageTimestamp = (System.currentTimeMillis()/1000).toInt(),
                conversationId = conversationId,
                creatorUserId = creatorId,
                valueToSort = 0L
            )
        }
    }

    object MotivationQuote {

        /**
         * Drops null entries and keeps the order of the rest, so an empty or all-null list gives
         * an empty result.
         */
        fun fromAWSToDb(quotes: List<GetSharedContentQuery.AsSharedQuote?>) : List<LipsiMotivationQuote> {
            val dbQuotes = mutableListOf<LipsiMotivationQuote>()
            quotes.filterNotNull().forEach { quote ->
                dbQuotes.add(fromAWSToDb(quote))
            }
            return dbQuotes
        }

        /**
         * Likes and likedByMe are always reset to 0 and false, whatever the source holds; a
         * missing id fills both id fields with "".
         */
        private fun fromAWSToDb (model: GetSharedContentQuery.AsSharedQuote) : LipsiMotivationQuote {
            return LipsiMotivationQuote(
                awsId = model.sharedContentId() ?: "",
                id = model.sharedContentId() ?: "",
                likedByMe = false,
                likes = 0,
                valueToSort = 0L,
                quoteAuthor = model.author() ?: "",
                quoteText = model.quote() ?: ""
            )
        }
    }

    object WebContent {

        /**
         * Skips null posts, so the result has one entry for each non-null post.
         */
        fun fromAWSToDb(posts: List<GetSharedContentQuery.AsWebContent?>) : List<LipsiWebContent>{
            val webContent = mutableListOf<LipsiWebContent>()
            posts.forEach { post ->
                if(post != null)
                    webContent.add(fromAWSToDb(post))
            }
            return webContent
        }

        private fun fromAWSToDb(webContent: GetSharedContentQuery.AsWebContent) : LipsiWebContent {
            // A post without content still yields an entry: the empty no-arg LipsiWebContent, with
            // a null id and an empty articleUrl.
            webContent.content()?.let { content ->
                return LipsiWebContent(
                    awsId = webContent.sharedContentId() ?: "",
                    id = webContent.sharedContentId(),
                    likedByMe = webContent.liked() ?: false,
                    likes = webContent.likes() ?: 0,
                    title = content.title(),
                    articleUrl = content.articleUrl() ?: "",
                    previewImageUrl = content.previewImageUrl(),
                    authorTitle = content.authorTitle(),
                    authorImageUrl = content.authorImageUrl()
                )
            } ?: return LipsiWebContent()
        }
    }
}
