package com.melvatec.lipsi.api

import com.melvatec.lipsi.model.api.SupportAnswerData
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The support chatbot. The session id keeps one conversation per user; the arguments travel as a
 * JSON object body.
 */
class DialogFlowService(private val api: Api) {

    fun sendMessageToChatbot(sessionId: String, text: String): Deferred<Response<SupportAnswerData>> =
        api.sendMessageToChatbot(mapOf("sessionId" to sessionId, "text" to text))

    interface Api {
        @POST("chatbot")
        fun sendMessageToChatbot(@Body body: Map<String, String>): Deferred<Response<SupportAnswerData>>
    }
}
