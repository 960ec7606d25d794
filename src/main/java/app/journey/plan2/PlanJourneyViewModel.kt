package app.journey.plan2

import app.location.LocationSettingsChecker
import app.location2.Location2
import app.location2.LocationProvider
import app.location2.locationOrNull
import app.model.Coordinate
import app.journey.model.Plan
import app.planner2.ObviVioService2
import app.planner2.Outcome
import app.planner2.PlanSearchMode
import location.Address2
import retry2.Result
import java.time.ZonedDateTime
import optional.Optional
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class PlanJourneyViewModel {
    private suspend fun getJourneyFromOriginAndDestinationCoordinate(
        originLatitude: Double,
        originLongitude: Double,
        destinationLatitude: Double,
        destinationLongitude: Double,
        journeyTime: ZonedDateTime,
        preference: PlanSearchMode,
        originSiteId: String?,
        destinationSiteId: String?,
    ): Flow<PlanJourneyAction> {
        return channelFlow {
            // Each new filter emission cancels the plan still streaming for the previous filters
            // and starts planning again, so Reset is sent once per filter change. Only enabled
            // modes are passed on, so with no enabled filters the mode list is empty.
            applicationFilters()
                .flatMapLatest { filters ->
                    val enabledModes = filters
                        .asSequence()
                        .filter { it.isEnabled }
                        .map { it.mode }
                        .toList()

                    // Operator order matters. onCompletion sits above catch, so an upstream
                    // failure passes through it before catch turns the error into OnErrorStreaming
                    // and the flow does not end with an exception. onStart is outermost, so Reset
                    // is sent before any plan result. A normal end adds Dismiss after the results.
                    plannerService
                        .planJourneyStreaming(
                            Coordinate(originLatitude, originLongitude),
                            Coordinate(destinationLatitude, destinationLongitude),
                            journeyTime,
                            preference,
                            enabledModes,
                            originSiteId,
                            destinationSiteId,
                        )
                        .map<ObviVioService2.JourneyPlanResult, StreamingResult> {
                            // The explicit type arguments widen the element type to
                            // StreamingResult, so the operators below can emit the other cases.
                            StreamingResult.PlanJourneyContent(it)
                        }
                        .onCompletion { emit(StreamingResult.StreamingCompleted) }
                        .catch { emit(StreamingResult.OnErrorStreaming(it)) }
                        .onStart { emit(StreamingResult.StreamingDone) }
                        .map { streamingResult ->
                            when (streamingResult) {
                                StreamingResult.StreamingCompleted -> PlanJourneyAction.Dismiss

                                StreamingResult.StreamingDone -> PlanJourneyAction.Reset

                                is StreamingResult.PlanJourneyContent -> {
                                    when (val planResult = streamingResult.planResult) {
                                        is ObviVioService2.JourneyPlanResult.Success -> {
                                            // A Success with no groups, or with only empty groups,
                                            // maps to Cleared rather than PlanSuccess.
                                            val hasPlanJourneys = planResult
                                                .plan
                                                .groups
                                                .any { it.journeys.isNotEmpty() }

                                            if (hasPlanJourneys) {
                                                PlanJourneyAction.PlanSuccess(planResult.plan)
                                            } else {
                                                PlanJourneyAction.Cleared
                                            }
                                        }

                                        is ObviVioService2.JourneyPlanResult.InvalidJourneyResult -> {
                                            // Origin and destination resolving to the same point is planned again.
                                            if (planResult == ObviVioService2.JourneyPlanResult.InvalidJourneyResult.OriginAndDestinationEqual) {
                                                PlanJourneyAction.Retry
                                            } else {
                                                PlanJourneyAction.PlanFailure(planResult)
                                            }
                                        }
                                    }
                                }

                                is StreamingResult.OnErrorStreaming ->
                                    PlanJourneyAction.PlanFailure(Outcome.OtherError(streamingResult.throwable))
                            }
                        }
                }
                .collectLatest { send(it) }
        }
    }

    private class MyLocationResolver(
        private val state: LocationSettingsChecker.LocationState.Success,
    ) {

        /**
         * The Optional is empty when the provider gives no location.
         */
        suspend operator fun invoke(): Optional<Location2> {
            val locationResult = state
                .locationProvider
                .currentLocation(priority = LocationProvider.Priority.PRIORITY_HIGH_ACCURACY)
            return Optional.ofNullable(locationResult.locationOrNull())
        }
    }

    private inner class MyLocationNameFetcher(
        private val location: Location2,
    ) {

        suspend operator fun invoke(): Result<Address2> {
            return geoCoder.geocode(location.latitude, location.longitude)
        }
    }

    private inner class TransitFilterStateCollector() {

        /**
         * isAnySet is true when at least one recent filter is disabled. It is false when every
         * filter is enabled or the list is empty, and null when recent searches fail to load.
         */
        private fun areAnyTransitModeFiltersSet(): Flow<PlanJourneyAction.TransitModeFiltersChanged> {
            return channelFlow {
                when(val recentSearchData = plannerService.getRecentSearches()) {
                    is Result.Failure -> {
                        send(PlanJourneyAction.TransitModeFiltersChanged(isAnySet = null))
                    }
                    is Result.Success -> {
                        recentSearchData.value
                            .map {
                                PlanJourneyAction.TransitModeFiltersChanged(isAnySet = it.firstOrNull { !it.isEnabled } != null)
                            }.collectLatest {
                                send(it)
                            }
                    }
                }
            }
        }
    }

    sealed class PlanJourneyAction {
        data class PlanSuccess(
            val plan: Plan,
        ) : PlanJourneyAction()

        /**
         * Holds either an InvalidJourneyResult or an Outcome.OtherError wrapping a stream
         * exception, hence the Any type.
         */
        data class PlanFailure(
            val failure: Any,
        ) : PlanJourneyAction()

        data object Cleared : PlanJourneyAction()

        data object Reset : PlanJourneyAction()

        data object Dismiss : PlanJourneyAction()

        data object Retry : PlanJourneyAction()

        data class TransitModeFiltersChanged(
            val isAnySet: Boolean?,
        ): PlanJourneyAction()
    }

    private sealed class StreamingResult {
        data class PlanJourneyContent(
            val planResult: ObviVioService2.JourneyPlanResult,
        ) : StreamingResult()

        data class OnErrorStreaming(
            val throwable: Throwable,
        ) : StreamingResult()

        data object StreamingCompleted : StreamingResult()

        data object StreamingDone : StreamingResult()
    }
}
