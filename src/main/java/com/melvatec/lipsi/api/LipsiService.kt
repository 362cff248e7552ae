package com.melvatec.lipsi.api

import com.melvatec.lipsi.model.api.LipsiResetPasswordData
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The app's own REST calls. The arguments travel as a JSON object body.
 */
class LipsiService(private val api: Api) {

    fun resetPassword(email: String): Deferred<Response<LipsiResetPasswordData>> =
        api.resetPassword(mapOf("email" to email))

    interface Api {
        @POST("api/resetPassword")
        fun resetPassword(@Body body: Map<String, String>): Deferred<Response<LipsiResetPasswordData>>
    }
}
