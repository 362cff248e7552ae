/*
 * Room access to the feed tables: public shared posts, posts shared by the signed user, web
 * content and motivation quotes. Each feed table has a valueToSort column. The shuffle queries
 * refill it with RANDOM(), and the reads order by it, so a shuffle changes the display order.
 * getSharedContentWithQuotes merges three tables into one paged source. The count, clear and
 * last-timestamp queries report each table's state.
 */
package com.melvatec.lipsi.database.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.melvatec.lipsi.model.LipsiMotivationQuote
import com.melvatec.lipsi.model.LipsiSharedByMeContent
import com.melvatec.lipsi.model.LipsiSharedContentExtended
import com.melvatec.lipsi.model.LipsiSharedContentPublic
import com.melvatec.lipsi.model.LipsiWebContent

@Dao
interface SharedContentDAO {

	/**
	 * REPLACE overwrites a stored row whose key clashes with the new one.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertSharedPost(sharedContent: LipsiSharedContentPublic)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertSharedPosts(sharedContent: List<LipsiSharedContentPublic>)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertWebContent(posts: List<LipsiWebContent>)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertSharedByMePosts(sharedContent: List<LipsiSharedByMeContent>)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertSharedByMePost(sharedContent: LipsiSharedByMeContent)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertMotivationQuotes(motivationQuotes: List<LipsiMotivationQuote>)

	/**
	 * Newest creationDate among public posts, or null when the table is empty.
	 */
	@Query("SELECT creationDate FROM SharedContentPublic ORDER BY creationDate DESC LIMIT 1")
	fun getSharedContentLastTimestamp(): Int?

	@Transaction
	@Query("SELECT * FROM SharedByMeContent")
	fun getSharedByMeContent(): DataSource.Factory<Int, LipsiSharedContentExtended>

	/**
	 * Newest creationDate among shared-by-me rows, or null when the table is empty.
	 */
	@Query("SELECT creationDate FROM SharedByMeContent ORDER BY creationDate DESC LIMIT 1")
	fun getSharedByMeContentLastTimestamp(): Int?

	@Transaction
	@Query(
		" SELECT mc.awsId, mc.id, mc.likes, mc.likedByMe,             '' as title, '' as articleUrl, '' as previewImageUrl, '' as authorTitle,  '' as authorImageUrl,             '' as caption, '' as sharedTo, -1 as creationDate, -1 as lastMessageTimestamp,             '' as creatorUserId, '' as conversationId, mc.quoteAuthor, mc.quoteText, mc.valueToSort" +
			"        FROM MotivationQuotesContent mc" +
			"     UNION" +
			"        SELECT wc.awsId, wc.id, wc.likes, wc.likedByMe,             wc.title, wc.articleUrl, wc.previewImageUrl, wc.authorTitle,  wc.authorImageUrl,             '' as caption, '' as sharedTo, -1 as creationDate, -1 as lastMessageTimestamp,             ''  as creatorUserId, '' as conversationId, '' as quoteAuthor, '' as quoteText, wc.valueToSort" +
			"        FROM WebContent wc" +
			"      UNION" +
			"        SELECT sc.awsId, sc.id, sc.likes, sc.likedByMe,             '' as title, '' as articleUrl, '' as previewImageUrl, '' as authorTitle,  '' as authorImageUrl,             sc.caption, sc.sharedTo, sc.creationDate, sc.lastMessageTimestamp,             sc.creatorUserId, sc.conversationId, '' as quoteAuthor, '' as quoteText, sc.valueToSort" +
			"        FROM SharedContentPublic sc" +
			"      ORDER BY valueToSort")
	/**
	 * A UNION of quotes, web content and public posts. Each branch fills the columns it lacks with
	 * placeholder text or -1, so every row fits LipsiSharedContentExtended. ORDER BY valueToSort
	 * applies to the whole union, so items from the three sources interleave by their shuffled
	 * values. UNION also drops rows that are identical in every column.
	 */
	fun getSharedContentWithQuotes(): DataSource.Factory<Int, LipsiSharedContentExtended>

	/**
	 * Sets likes to an absolute count, whereas the Boolean overload adds or removes one like and
	 * sets likedByMe.
	 */
	@Query("UPDATE SharedContentPublic SET likes = :likes WHERE awsId = :sharedContentId")
	fun updateLikesCount(sharedContentId: String, likes: Int)

	@Query("DELETE FROM SharedContentPublic")
	fun clearPublicSharedContent()

	@Query("DELETE FROM SharedByMeContent")
	fun clearSharedByMeContent()

	@Query("SELECT COUNT(*) FROM SharedContentPublic")
	fun countSharedToEveryoneContent(): Long

	/**
	 * Rows come back in the current shuffle order.
	 */
	@Query("SELECT * FROM SharedContentPublic ORDER BY valueToSort")
	fun getSharedContentNow(): List<LipsiSharedContentPublic>

	/**
	 * Gives every row a new random valueToSort, which changes the order used by
	 * getSharedContentNow and the merged paged feed.
	 */
	@Query("UPDATE SharedContentPublic SET valueToSort = RANDOM()")
	fun shuffleSharedContent()

	@Query("SELECT COUNT(*) FROM MotivationQuotesContent")
	fun countMotivationQuotes(): Long

	@Query("DELETE FROM MotivationQuotesContent")
	fun clearMotivationContent()

	@Query("SELECT * FROM MotivationQuotesContent ORDER BY valueToSort")
	fun getMotivationQuotes(): List<LipsiMotivationQuote>

	/**
	 * Updates rows matched by primary key; objects with no stored row are skipped.
	 */
	@Update(onConflict = OnConflictStrategy.REPLACE)
	fun updateMotivationQuotes(quotes: List<LipsiMotivationQuote>)

	@Query("UPDATE MotivationQuotesContent SET valueToSort = RANDOM()")
	fun shuffleMotivationQuotes()

	/**
	 * Removes the post only from SharedByMeContent; SharedContentPublic is untouched.
	 */
	@Query("DELETE FROM SharedByMeContent WHERE awsId = :sharedContentId")
	fun deleteSharedContent(sharedContentId: String)

	/**
	 * LIMIT position, 1 skips position rows, so position is zero-based: 0 gives the smallest
	 * valueToSort. The result is null when position is past the last row.
	 */
	@Query("SELECT valueToSort FROM SharedContentPublic ORDER BY valueToSort LIMIT :position,  1")
	fun getOrderValueForSharedContentInPosition(position: Long): Long?

	@Query("UPDATE SharedContentPublic SET likedByMe = :like, likes = CASE WHEN (:like == 1) THEN (likes + 1) ELSE (likes - 1) END WHERE awsId = :sharedContentId")
	fun updateLikesCount(sharedContentId: String, like: Boolean)

	/**
	 * Emits true while any shared-by-me row matches both the creator and the conversation, and
	 * false otherwise.
	 */
	@Query("SELECT CASE WHEN COUNT(1)>0 THEN 1 ELSE 0 END FROM SharedByMeContent WHERE creatorUserId = :userId AND conversationId = :convoId")
	fun getConversationIsSharedByMe(userId: String, convoId: String): LiveData<Boolean>

	@Query("SELECT COUNT(*) FROM WebContent")
	fun countWebContent(): Long

	@Query("SELECT * FROM WebContent ORDER BY valueToSort")
	fun getWebContent(): List<LipsiWebContent>

	/**
	 * Same update rules as updateMotivationQuotes: matched by primary key, rows not stored are
	 * skipped.
	 */
	@Update(onConflict = OnConflictStrategy.REPLACE)
	fun updateWebContent(quotes: List<LipsiWebContent>)

	/**
	 * Reshuffles the order that getWebContent returns.
	 */
	@Query("UPDATE WebContent SET valueToSort = RANDOM()")
	fun shuffleWebContent()

	@Query("DELETE FROM WebContent")
	fun clearWebContent()
}
