/*
 * A Retrofit endpoint that fetches on-demand zones as a list wrapped in Content, with failures
 * typed as SsgHttpError through ApiResult.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.zones

import com.slack.eithernet.ApiResult
import com.velrilia.app.base.utils.entity.Content
import com.velrilia.mobility.app.norretor.ondemand.data.api.zones.dto.OnDemandZoneDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import retrofit2.http.GET

internal interface ZoneApi {

    @GET("api-gateway/v6/api/ttools/journey/ondemand/zones")
    suspend fun zones(): ApiResult<Content<List<OnDemandZoneDTO>>, SsgHttpError>
}
