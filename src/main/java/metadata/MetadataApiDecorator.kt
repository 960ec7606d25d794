/*
 * Wraps a MetadataApi and delegates the fetch to it unchanged. When the fetch succeeds, it also
 * sends the icon URLs found in the metadata to a UrlOpener, which is held as the media cache. The
 * caller gets back the same result object in every case.
 */
package metadata

import app.payment3.UrlOpener
import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import retrofit2.http.Header

internal class MetadataApiDecorator(private val metadataApi: MetadataApi, private val mediaCache: UrlOpener) : MetadataApi {
    override suspend fun fetchMetadata(
        @Header("Cache-Control") cacheControlDirectives: String?,
    ): ApiResult<MetadataResponseDTO, SsgHttpError> {
        val response = metadataApi.fetchMetadata(cacheControlDirectives)
        // Only a Success result carries a decoded body, so failure results skip the cache.
        if (response is ApiResult.Success)
            cacheMedia(response.value)
        return response
    }

    // Hands every icon URL referenced by the metadata to the media cache.
    private fun cacheMedia(metadataResponseDTO: MetadataResponseDTO) {
        metadataResponseDTO.transitModes.forEach {
            // A top-level mode's stop icon is optional and opened only when present, while the
            // mode's own iconUrl is opened unconditionally.
            it.stop?.iconUrl?.let { iconUrl -> mediaCache.openUrl(iconUrl) }
            mediaCache.openUrl(it.iconUrl)
        }
        metadataResponseDTO.agencies.forEach { agency ->
            mediaCache.openUrl(agency.iconUrl)
            mediaCache.openUrl(agency.stopAggregationIconUrl)
            // Leg providers and their transit modes may be null. At this nested level only stop
            // icons are opened, not the nested modes' own icons.
            agency.legProviders?.forEach { legProvider ->
                legProvider.transitModes?.forEach { transitMode ->
                    transitMode.stop?.iconUrl?.let { iconUrl -> mediaCache.openUrl(iconUrl) }
                }
            }
        }
    }
}
