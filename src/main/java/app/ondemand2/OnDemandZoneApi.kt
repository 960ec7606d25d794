/*
 * Declares a Retrofit GET endpoint, called as a suspend function, that returns either the
 * Content-wrapped list of on-demand zone DTOs or an SsgHttpError.
 */
package app.ondemand2

import com.slack.eithernet.ApiResult
import com.velrilia.app.base.utils.entity.Content
import com.velrilia.mobility.app.norretor.ondemand.data.api.zones.dto.OnDemandZoneDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import retrofit2.http.GET

interface OnDemandZoneApi {
    @GET("api-gateway/v6/api/ttools/journey/ondemand/zones")
    suspend fun fetchOnDemandZones(): ApiResult<Content<List<OnDemandZoneDTO>>, SsgHttpError>
}
