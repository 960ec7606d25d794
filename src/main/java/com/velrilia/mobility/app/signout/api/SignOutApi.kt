/*
 * Calls the sign-out route from the host root and returns the raw Retrofit Response.
 */
package com.velrilia.mobility.app.signout.api

import retrofit2.Response
import retrofit2.http.GET

internal interface SignOutApi {

    @GET("/api-gateway/v3/appinstance/signout")
    suspend fun signout(): Response<Unit>
}
