/*
 * Declares the Retrofit endpoints that read and replace the user's notification preferences. Both
 * are suspend functions that return an ApiResult, with error bodies decoded into SsgHttpError. The
 * PUT sends the whole preferences DTO, channels and topics together, and gets a DTO back.
 */
package account.affiliate2

import com.slack.eithernet.DecodeErrorBody
import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.account.data.api.dto.NotificationPreferencesDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PUT

interface NotificationPreferencesApi {
    /**
     * The fixed Fake-Cache-Control header goes out next to the Cache-Control value the caller
     * supplies.
     */
    @Headers("Fake-Cache-Control: max-age=31536000")
    @GET("api-gateway/v1/api/app/preference/notification")
    @DecodeErrorBody
    suspend fun getNotificationPreferences(
        @Header("Cache-Control") maxAge: String,
    ): ApiResult<NotificationPreferencesDTO, SsgHttpError>

    @PUT("api-gateway/v1/api/app/preference/notification")
    @DecodeErrorBody
    suspend fun updateNotificationPreferences(
        @Body body: NotificationPreferencesDTO,
    ): ApiResult<NotificationPreferencesDTO, SsgHttpError>
}
