/*
 * Fetches zones and metadata concurrently inside one coroutine scope and merges them. If both
 * succeed, the result is a CombinedWithMetaData of metadata and zones; anything else goes to
 * combineApiFailures. The scope does not return until both children finish, and an exception
 * thrown by either one cancels the other.
 */
package ondemand2

import app.norretor.model.CombinedWithMetaData
import app.norretor.model.combineApiFailures
import mu.KLogger
import com.slack.eithernet.ApiResult
import com.velrilia.app.base.utils.entity.Content
import com.velrilia.mobility.app.norretor.ondemand.data.api.zones.dto.OnDemandZoneDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import metadata.MetadataApi

internal suspend fun fetchZonesAndMetadataCoroutine(
    errorHandler: KLogger,
    metaDataApi: MetadataApi,
    zonesCall: suspend () -> ApiResult<Content<List<OnDemandZoneDTO>>, SsgHttpError>
): ApiResult<CombinedWithMetaData<Content<List<OnDemandZoneDTO>>>, SsgHttpError> =
    coroutineScope {
        val metaDataJob = async {
            fetchMetadataCoroutine(metaDataApi)
        }

        val zonesJob = async {
            fetchZonesCoroutine(zonesCall)
        }

        val metaDataResult = metaDataJob.await()
        val zonesResult = zonesJob.await()

        /* Combine failures if at least one call failed */
        if (metaDataResult is ApiResult.Success && zonesResult is ApiResult.Success) {
            ApiResult.success(
                CombinedWithMetaData(
                    metaDataResult.value,
                    zonesResult.value
                )
            )
        } else {
            // The zones result comes first in the array, matching the booking-first order in
            // combineMetadataCoroutine. Both results are passed even when only one of them failed,
            // so a success can be in the array too.
            combineApiFailures(
                arrayOf(zonesResult, metaDataResult),
                errorHandler
            )
        }
    }
