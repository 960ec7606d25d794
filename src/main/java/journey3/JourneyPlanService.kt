/*
 * Contract for planning a journey. It takes coordinates, a time, a search mode and optional
 * filters, and returns a Flow of ApiResult values, each holding either a planner response or an
 * HTTP error.
 */
package journey3

import kotlinx.coroutines.flow.Flow
import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.response.PlannerResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError

public interface JourneyPlanService {

    public suspend fun planJourney(
        fromLat: Double,
        fromLng: Double,
        toLat: Double,
        toLng: Double,
        fromAddress: String?,
        toAddress: String?,
        time: String,
        searchMode: String,
        passengers: String?,
        properties: String?,
        exclusionFilters: String?,
        includeUnreachableTrips: Boolean?,
    ): Flow<ApiResult<PlannerResponseDTO, SsgHttpError>>
}
