/*
 * Retrofit interface for sticker search, collection search and the stickers of one collection.
 * Each call is paged by limit and page and answers with a Deferred response.
 */
package com.melvatec.lipsi.api

import com.melvatec.lipsi.model.api.StickerpopCollectionsApiResponse
import com.melvatec.lipsi.model.api.StickerpopSearchApiResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Sticker search and collections, paged: page counts from 1.
 */
interface StickerpopService {

    @GET("stickerpop/stickers")
    fun getStickers(
        @Query("q") query: String,
        @Query("limit") pageSize: Int,
        @Query("page") page: Int
    ): Deferred<Response<StickerpopSearchApiResponse>>

    @GET("stickerpop/collections")
    fun getCollections(
        @Query("q") query: String,
        @Query("limit") pageSize: Int,
        @Query("page") page: Int
    ): Deferred<Response<StickerpopCollectionsApiResponse>>

    /**
     * Called from Kotlin with only an id, this asks for page 1 with COLLECTION_PAGE_SIZE, 50,
     * stickers.
     */
    @GET("stickerpop/collections/{id}/stickers")
    fun getStickersByCollectionId(
        @Path("id") id: Int,
        @Query("limit") pageSize: Int = COLLECTION_PAGE_SIZE,
        @Query("page") page: Int = 1
    ): Deferred<Response<StickerpopSearchApiResponse>>

    companion object {
        const val COLLECTION_PAGE_SIZE = 50
    }
}
