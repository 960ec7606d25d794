/*
 * Connects the planner APIs to ObviVioService2. The filter list is fetched once per call, then
 * re-emitted with the saved on/off choices applied each time the preferences change. Planning
 * streams results from JourneyPlanService: it fetches metadata on the first successful result and
 * reuses it afterwards, maps each plan, caches its journeys, and turns each kind of API failure
 * into a result value. Filter toggles are written straight to the preferences.
 */
package app.planner2

import app.journey2.JourneyRepository
import app.apierrors.ApiErrorCode
import app.journey.filter.JourneyFilter
import app.map4.GeoMath
import app.model.Coordinate
import app.network6.toResult
import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.common.HttpFailureException
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.mobility.app.norretor.planner.data.api.plan.PlanApi
import journey3.JourneyPlanService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import metadata.MetadataApi
import planner.PlannerMapper
import planner.toFilterOptions
import retry2.Result
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * The journey planner behind [ObviVioService2] (the tree has no implementation): the transit-mode filters of
 * the filters API with the user's saved choices, and plans streamed by [JourneyPlanService], mapped with the metadata.
 */
internal class ObviVioService2Impl(
    private val planApi: PlanApi,
    private val planService: JourneyPlanService,
    private val metadataApi: MetadataApi,
    private val filterPreferences: JourneyFilterPreferences,
    private val geoMath: GeoMath,
    private val journeyCache: JourneyRepository,
) : ObviVioService2 {

    override suspend fun getRecentSearches(): Result<Flow<List<JourneyFilter>>> =
        when (val result = planApi.filters(null).toResult()) {
            is Result.Failure -> Result.Failure(result.exception)
            is Result.Success -> {
                // The defaults are built once per call. Only the saved values are reapplied on
                // each emission.
                val defaults = result.value.groups.flatMap { it.toFilterOptions() }
                // Each saved change emits again, with every filter's saved choice applied.
                Result.Success(filterPreferences.observePreferences().map {
                    // zip pairs each default with the preference at the same position. Each filter
                    // keeps its own fields and takes only enabled from the saved preference.
                    val saved = filterPreferences.applySavedValues(defaults.map { JourneyFilterPreferences.FilterPreference(it.id, it.enabled) })
                    defaults.zip(saved) { filter, preference -> filter.copy(enabled = preference.enabled) }
                })
            }
        }

    override suspend fun planJourneyStreaming(
        from: Coordinate,
        to: Coordinate,
        at: ZonedDateTime,
        searchMode: PlanSearchMode,
        exclusionFilters: List<String>,
        fromAddress: String?,
        toAddress: String?,
        includeUnreachableTrips: Boolean?,
        passengers: String?,
        properties: String?,
    ): Flow<ObviVioService2.JourneyPlanResult> {
        // Shared by every emission of this flow, so the metadata is fetched once and reused for
        // later plans. A failed fetch throws inside map, which ends the flow with that exception.
        var metadata: MetadataResponseDTO? = null
        // The time is sent as an ISO offset date-time. An empty exclusion list is sent as null
        // rather than as an empty string.
        return planService.planJourney(
            from.latitude, from.longitude, to.latitude, to.longitude, fromAddress, toAddress,
            DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(at), searchMode.name, passengers, properties,
            exclusionFilters.joinToString(",").ifEmpty { null }, includeUnreachableTrips,
        ).map { result ->
            when (result) {
                is ApiResult.Success -> {
                    val meta = metadata ?: when (val fetched = metadataApi.fetchMetadata().toResult()) {
                        is Result.Success -> fetched.value.also { metadata = it }
                        is Result.Failure -> throw fetched.exception
                    }
                    val plan = PlannerMapper.toPlannerResult(result.value, meta, geoMath)
                    // Journey details look the planned journeys up by id in this cache.
                    plan.groups.forEach { group -> group.journeys.forEach { journeyCache.saveJourney(it) } }
                    ObviVioService2.JourneyPlanResult.Success(plan)
                }
                is ApiResult.Failure.ApiFailure ->
                    if (result.error?.errorCode == ApiErrorCode.TRIP_REQUEST_LOCATIONS_TOO_CLOSE.code)
                        // Only error code TRIP_REQUEST_LOCATIONS_TOO_CLOSE maps to the
                        // origin-equals-destination result. Every other API error, including one
                        // with no error body, becomes ApiError.
                        ObviVioService2.JourneyPlanResult.InvalidJourneyResult.OriginAndDestinationEqual
                    else Outcome.ApiError
                is ApiResult.Failure.NetworkFailure -> Outcome.NetworkError
                is ApiResult.Failure.HttpFailure -> Outcome.OtherError(HttpFailureException(result.code, result.error))
                is ApiResult.Failure.UnknownFailure -> Outcome.OtherError(result.error)
            }
        }
    }

    override suspend fun setFilterEnabled(filterId: String, enabled: Boolean) {
        filterPreferences.saveFilterPreference(filterId, enabled)
    }
}
