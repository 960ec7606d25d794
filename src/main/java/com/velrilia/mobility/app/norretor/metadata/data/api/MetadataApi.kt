/*
 * Suspend Retrofit call for journey metadata that returns an eithernet ApiResult with SsgHttpError
 * failures. MetadataApiDecorator implements this interface to add caching around it.
 */
package com.velrilia.mobility.app.norretor.metadata.data.api

import com.slack.eithernet.ApiResult
import com.slack.eithernet.DecodeErrorBody
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import retrofit2.http.GET
import retrofit2.http.Header

internal interface MetadataApi {
    @DecodeErrorBody
    @GET("api-gateway/v7/api/ttools/journey/metadata")
    suspend fun metadata(
        @Header("Cache-Control") cacheControlDirectives: String? = null
    ): ApiResult<MetadataResponseDTO, SsgHttpError>
}
