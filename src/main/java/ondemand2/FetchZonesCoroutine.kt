/*
 * Invokes the supplied zones call and returns its result untouched, which gives
 * fetchZonesAndMetadataCoroutine a zones branch shaped like fetchMetadataCoroutine.
 */
package ondemand2

import com.slack.eithernet.ApiResult
import com.velrilia.app.base.utils.entity.Content
import com.velrilia.mobility.app.norretor.ondemand.data.api.zones.dto.OnDemandZoneDTO
import com.velrilia.ssg.retrofit2.SsgHttpError

internal suspend fun fetchZonesCoroutine(
    zonesCall: suspend () -> ApiResult<Content<List<OnDemandZoneDTO>>, SsgHttpError>
): ApiResult<Content<List<OnDemandZoneDTO>>, SsgHttpError> {
    return zonesCall()
}
