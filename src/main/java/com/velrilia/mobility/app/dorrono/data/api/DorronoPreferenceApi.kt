/*
 * Reads and stores the Dorrono client token through GET and POST on a single preference path. Each
 * call returns an SsgResponse.
 */
package com.velrilia.mobility.app.dorrono.data.api

import com.velrilia.mobility.app.dorrono.data.api.dto.GetClientTokenContentDTO
import com.velrilia.mobility.app.dorrono.data.api.dto.SetClientTokenDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import java.io.IOException

interface DorronoPreferenceApi {
    @Throws(IOException::class)
    @GET("/api-gateway/v1/api/app/preference/dorrono")
    suspend fun getClientToken(): SsgResponse<GetClientTokenContentDTO>

    @Throws(IOException::class)
    @POST("/api-gateway/v1/api/app/preference/dorrono")
    suspend fun setClientToken(
        @Body request: SetClientTokenDTO,
    ): SsgResponse<Unit>
}
