/*
 * Wraps a MetadataApi so that each successful metadata response also hands its image URLs to
 * MediaCache before the response is returned unchanged. Failures pass straight through without any
 * caching.
 */
package com.velrilia.mobility.app.norretor.metadata.data.api

import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import media.MediaCache
import retrofit2.http.Header

internal class MetadataApiDecorator(
    private val metadataApi: MetadataApi,
    private val mediaCache: MediaCache,
) : MetadataApi {

    /**
     * Delegates first and then inspects the result. Only ApiResult.Success triggers caching, and
     * the same result object is returned in every case.
     */
    override suspend fun metadata(
        @Header("Cache-Control") cacheControlDirectives: String?
    ): ApiResult<MetadataResponseDTO, SsgHttpError> =
        metadataApi.metadata(cacheControlDirectives).also {
            (it as? com.slack.eithernet.ApiResult.Success)?.run { cacheMedia(value) }
        }

    /**
     * Walks the transit modes and the agencies, caching icons, logos, banners and stop images. The
     * nullable stopSpecs, legProviders and nested transitModes are skipped when null, while
     * iconUrl, logoUrl and bannerUrl are passed on without null checks.
     */
    private fun cacheMedia(metadataResponseDTO: MetadataResponseDTO) {
        metadataResponseDTO.transitModes.forEach {
            it.stopSpecs?.imageUrl?.let(mediaCache::cache)
            mediaCache.cache(it.iconUrl)
        }
        metadataResponseDTO.agencies.forEach {
            mediaCache.cache(it.logoUrl)
            mediaCache.cache(it.bannerUrl)
            it.legProviders?.forEach { legProvider ->
                legProvider.transitModes?.forEach { legProviderTransitMode ->
                    legProviderTransitMode.stopSpecs?.imageUrl?.let(mediaCache::cache)
                }
            }
        }
    }
}
