/*
 * Retrofit service with a single suspend call that fetches journey metadata. It returns an
 * EitherNet ApiResult whose failure side carries the error body decoded as SsgHttpError.
 */
package metadata

import com.slack.eithernet.DecodeErrorBody
import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import retrofit2.http.GET
import retrofit2.http.Header

interface MetadataApi {

    /**
     * Passing null for the directives leaves the Cache-Control header out of the request.
     */
    @GET("api-gateway/v7/api/ttools/journey/metadata")
    @DecodeErrorBody
    suspend fun fetchMetadata(@Header("Cache-Control") cacheControlDirectives: String? = null): ApiResult<MetadataResponseDTO, SsgHttpError>
}
