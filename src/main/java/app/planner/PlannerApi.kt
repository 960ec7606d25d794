/*
 * Adapts the journey planning service to a streaming HTTP call. Each planJourney call builds a
 * request through a new JourneyPlanClient for the configured url. It hands that request to one
 * shared ResponseStreamer, which returns a Flow of ApiResult values holding either
 * PlannerResponseDTO bodies or SsgHttpError bodies, both decoded with Moshi adapters.
 */
package app.planner

import kotlinx.coroutines.flow.Flow
import com.slack.eithernet.ApiResult
import app.sse.ResponseStreamer
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.response.PlannerResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import journey3.JourneyPlanClient
import journey3.JourneyPlanService
import okhttp3.OkHttpClient
import com.squareup.moshi.Moshi

class PlannerApi(
    private val moshi: Moshi,
    private val appOkHttpClient: OkHttpClient,
    private val url: String
) : JourneyPlanService {

    /**
     * Built on first use. With PUBLICATION mode, concurrent first callers may each run createApi,
     * but only one result is kept and every caller sees that one.
     */
    private val api: ResponseStreamer<PlannerResponseDTO, SsgHttpError> by lazy(LazyThreadSafetyMode.PUBLICATION) { createApi() }

    override suspend fun planJourney(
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
        includeUnreachableTrips: Boolean?
    ): Flow<ApiResult<PlannerResponseDTO, SsgHttpError>> {
        val client = JourneyPlanClient(url)
        return api.streamResponse(
            client.planStream(
                fromLat, fromLng, toLat, toLng, fromAddress, toAddress, time,
                searchMode, passengers, properties, exclusionFilters, includeUnreachableTrips
            )
        )
    }

    private fun createApi() = ResponseStreamer(
        appOkHttpClient, moshi.adapter(PlannerResponseDTO::class.java),
        moshi.adapter(SsgHttpError::class.java)
    )
}
