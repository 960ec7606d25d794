/*
 * Retrofit suspend calls for on-demand agreements. One fetches the agreement list and the other
 * posts the user's responses. Both return the agreement list wrapped in Content inside an
 * eithernet ApiResult.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.agreement

import com.slack.eithernet.ApiResult
import com.slack.eithernet.DecodeErrorBody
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
     * cacheControlDirectives is non-null here, so callers must always supply a Cache-Control
     * value.
     */
    @GET("api-gateway/v1/api/utils/app/preference/agreements")
    suspend fun agreements(
        @Header("Cache-Control") cacheControlDirectives: String
    ): ApiResult<Content<List<OnDemandAgreementDTO>>, SsgHttpError>

    /**
     * Only this call decodes error bodies into SsgHttpError. On the GET above, HTTP failures carry
     * no decoded body.
     */
    @DecodeErrorBody
    @POST("api-gateway/v1/api/utils/app/preference/agreements/respond")
    suspend fun updateUserResponse(
        @Body userResponse: List<AgreementUserResponse>
    ): ApiResult<Content<List<OnDemandAgreementDTO>>, SsgHttpError>
}
