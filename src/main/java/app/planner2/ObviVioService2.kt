/*
 * Declares a journey planning service that reads recent search filters as a flow, streams journey
 * plans between two coordinates and switches filters on or off by id. Each planning call emits
 * JourneyPlanResult values.
 */
package app.planner2

import app.journey.filter.JourneyFilter
import app.journey.model.Plan
import app.model.Coordinate
import kotlinx.coroutines.flow.Flow
import retry2.Result
import java.time.ZonedDateTime

interface ObviVioService2 {

	suspend fun getRecentSearches(): Result<Flow<List<JourneyFilter>>>

	/**
	 * Every parameter after exclusionFilters defaults to null, so callers may leave it out.
	 */
	suspend fun planJourneyStreaming(
		from: Coordinate,
		to: Coordinate,
		at: ZonedDateTime,
		searchMode: PlanSearchMode,
		exclusionFilters: List<String>,
		fromAddress: String? = null,
		toAddress: String? = null,
		includeUnreachableTrips: Boolean? = null,
		passengers: String? = null,
		properties: String? = null,
	): Flow<JourneyPlanResult>

	/**
	 * It is sealed, so a when over it must handle Success and each invalid case.
	 */
	sealed interface JourneyPlanResult {
		sealed interface InvalidJourneyResult : JourneyPlanResult {
			data object OriginAndDestinationEqual : InvalidJourneyResult
		}

		data class Success(
			val plan: Plan,
		) : JourneyPlanResult
	}

	suspend fun setFilterEnabled(filterId: String, enabled: Boolean)

}
