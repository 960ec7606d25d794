package metadata

import app.annotations.ApiCall
import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import iv.f_2
import iv.i_2

interface MetadataApi {

    /**
     * Callers may pass Cache-Control directives for this request; null is the default.
     */
    @f_2("api-gateway/v7/api/ttools/journey/metadata")
    @ApiCall
    suspend fun fetchMetadata(@i_2("Cache-Control") cacheControlDirectives: String? = null): ApiResult<MetadataResponseDTO, SsgHttpError>
}
