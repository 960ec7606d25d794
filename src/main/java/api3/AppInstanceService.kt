/*
 * Sends a POST to the app-instance forget endpoint and returns the bare response.
 */
package api3

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AppInstanceService {

    @POST("/api-gateway/v2/appinstance/forget")
    suspend fun deleteAccount(@Body emptyBody: String = ""): Response<Unit>
}
