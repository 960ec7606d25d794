/*
 * Posts to the forget route. The leading slash makes Retrofit resolve it from the host root, not
 * from the base URL path.
 */
package com.velrilia.mobility.app.signout.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

internal interface DeleteAccountApi {

    @POST("/api-gateway/v2/appinstance/forget")
    suspend fun deleteAccount(
        @Body emptyBody: String = ""
    ): Response<Unit>
}
