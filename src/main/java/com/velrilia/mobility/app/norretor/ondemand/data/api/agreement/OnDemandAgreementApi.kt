package com.velrilia.mobility.app.norretor.ondemand.data.api.agreement

import ad.b_2
import ad.i_2
import com.velrilia.app.base.utils.entity.Content
import com.velrilia.mobility.app.norretor.ondemand.data.api.agreement.dto.AgreementUserResponse
import com.velrilia.mobility.app.norretor.ondemand.data.api.agreement.dto.OnDemandAgreementDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

internal interface OnDemandAgreementApi {
    /**
     * Unlike MetadataApi, the Cache-Control value is required, so every caller must choose a
     * directive.
     */
    @GET("api-gateway/v1/api/utils/app/preference/agreements")
    suspend fun agreements(
        @Header("Cache-Control") cacheControlDirectives: String
    ): b_2<Content<List<OnDemandAgreementDTO>>, SsgHttpError>

    /**
     * The POST returns the same list type as agreements(), so one mapper serves both.
     */
    @i_2
    @POST("api-gateway/v1/api/utils/app/preference/agreements/respond")
    suspend fun updateUserResponse(
        @Body userResponse: List<AgreementUserResponse>
    ): b_2<Content<List<OnDemandAgreementDTO>>, SsgHttpError>
}
