/*
 * Retrofit interface for the dorrono preference at one gateway path. GET returns client-token
 * content wrapped in SsgResponse, and POST sends a client-token body and gets back no payload.
 */
package api.preference

import com.velrilia.mobility.app.dorrono.data.api.dto.GetClientTokenContentDTO
import com.velrilia.mobility.app.dorrono.data.api.dto.SetClientTokenDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface DorronoPreferenceApi {

    @GET("/api-gateway/v1/api/app/preference/dorrono")
    suspend fun getDorronoPreference(): SsgResponse<GetClientTokenContentDTO>

    @POST("/api-gateway/v1/api/app/preference/dorrono")
    suspend fun setDorronoPreference(@Body request: SetClientTokenDTO): SsgResponse<Unit>
}
