/*
 * Runs fetchAndCombineCancellable on Dispatchers.IO and returns its ApiResult unchanged, so the
 * work stays off the caller's dispatcher.
 */
package ondemand2

import com.slack.eithernet.ApiResult
import app.norretor.model.CombinedWithMetaData
import stops.ClosestStopResult
import com.velrilia.app.base.utils.entity.Content
import com.velrilia.mobility.app.norretor.ondemand.data.api.zones.dto.OnDemandZoneDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import metadata.MetadataApi

/**
 * Suspends until the work finishes. withContext passes the caller's cancellation on to it and
 * rethrows its exceptions.
 */
internal suspend fun fetchAndCombineWithMetadata(
    request: ClosestStopResult,
    api: MetadataApi,
    lookup: (Int) -> List<Int?>,
): ApiResult<CombinedWithMetaData<Content<List<OnDemandZoneDTO>>>, SsgHttpError> =
    withContext(Dispatchers.IO) {
        fetchAndCombineCancellable(request = request, api = api, lookup = lookup)
    }
