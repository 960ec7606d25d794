/*
 * Reads and replaces notification preferences at a single path. The same DTO is used for the PUT
 * body and for both responses, and failures are decoded into SsgHttpError.
 */
package com.velrilia.mobility.app.account.data.api

import com.slack.eithernet.ApiResult
import com.slack.eithernet.DecodeErrorBody
import com.velrilia.mobility.app.account.data.api.dto.NotificationPreferencesDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PUT

interface NotificationPreferencesApi {

    /**
     * A static Fake-Cache-Control header is sent along with the caller's Cache-Control value.
     */
    @DecodeErrorBody
    @GET("api-gateway/v1/api/app/preference/notification")
    @Headers("Fake-Cache-Control: max-age=31536000")
    suspend fun notificationPreferences(
        @Header("Cache-Control") maxAge: String,
    ): ApiResult<NotificationPreferencesDTO, SsgHttpError>

    /**
     * The body replaces the stored preferences, and the response returns the resulting object.
     */
    @DecodeErrorBody
    @PUT("api-gateway/v1/api/app/preference/notification")
    suspend fun updateNotificationPreferences(
        @Body body: NotificationPreferencesDTO,
    ): ApiResult<NotificationPreferencesDTO, SsgHttpError>
}
