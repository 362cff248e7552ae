// Stand-in for the GIPHY core SDK 1.x API client (com.giphy.sdk.core.network.api.GPHApiClient): searches the GIF catalogue of the
// local server (LIPSI_SERVER_URL, GET /giphy/search and /giphy/trending) on a background thread and answers on the main thread.
package com.giphy.sdk.core.network.api

import android.os.Handler
import android.os.Looper
import com.giphy.sdk.core.models.Image
import com.giphy.sdk.core.models.Images
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.LangType
import com.giphy.sdk.core.models.enums.MediaType
import com.giphy.sdk.core.models.enums.RatingType
import com.giphy.sdk.core.network.response.ListMediaResponse
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

class GPHApiClient(private val apiKey: String) {

    /**
     * Type, rating, language, random id and the API key are not sent; the GIPHY client uses the
     * type to pick the GIF or sticker endpoint and sends key, rating and language with the query.
     */
    fun search(searchQuery: String, type: MediaType?, limit: Int?, offset: Int?, rating: RatingType?, lang: LangType?,
               randomId: String?, completionHandler: CompletionHandler<in ListMediaResponse>): Future<*> =
        get("giphy/search?q=" + URLEncoder.encode(searchQuery, "UTF-8") + paging(limit, offset), completionHandler)

    /**
     * Type and rating are dropped here too, so stickers are never asked for separately.
     */
    fun trending(type: MediaType?, limit: Int?, offset: Int?, rating: RatingType?,
                 completionHandler: CompletionHandler<in ListMediaResponse>): Future<*> =
        get("giphy/trending?" + paging(limit, offset).removePrefix("&"), completionHandler)

    private fun paging(limit: Int?, offset: Int?): String =
        (if (limit != null) "&limit=$limit" else "") + (if (offset != null) "&offset=$offset" else "")

    private fun get(path: String, completionHandler: CompletionHandler<in ListMediaResponse>): Future<*> {
        val call = Call(path, completionHandler)
        val future = FutureTask(call, Unit)
        call.future = future
        executor.execute(future)
        return future
    }

    private inner class Call(private val path: String, private val completionHandler: CompletionHandler<in ListMediaResponse>) : Runnable {
        var future: Future<*>? = null

        override fun run() {
            var result: ListMediaResponse? = null
            var error: Throwable? = null
            try {
                result = parse(read(URL(serverUrl().trimEnd('/') + "/" + path)))
            } catch (e: Exception) {
                error = e
            }
            mainHandler.post { if (future?.isCancelled != true) completionHandler.onComplete(result, error) }
        }
    }

    private fun serverUrl(): String =
        System.getProperty("LIPSI_SERVER_URL") ?: System.getenv("LIPSI_SERVER_URL")
        ?: throw IOException("LIPSI_SERVER_URL is not set")

    private fun read(url: URL): String {
        val connection = url.openConnection() as HttpURLConnection
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP ${connection.responseCode} for $url")
            }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    private fun parse(body: String): ListMediaResponse {
        val items = JSONObject(body).getJSONArray("data")
        val media = ArrayList<Media>(items.length())
        for (i in 0 until items.length()) {
            val item = items.getJSONObject(i)
            val url = item.optString("url").takeIf { it.isNotEmpty() }
            media.add(Media(item.getString("id"), url, Images(Image(url))))
        }
        return ListMediaResponse(media)
    }

    companion object {
        private val executor: ExecutorService = Executors.newCachedThreadPool()
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
