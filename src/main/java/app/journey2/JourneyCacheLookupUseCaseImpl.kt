/*
 * Resolves a journey by its own id or by the id of one of its legs, searching four sources: the
 * live journey from the service, the active on-demand cache, the first on-demand booking state,
 * and the cached plan query results. Each lookup starts all four searches as concurrent children
 * of one coroutineScope, then awaits them in a fixed priority order: live, active, inactive, then
 * plan results. findJourneyInList does the leg matching for the leg-based lookup, and no state is
 * kept between calls.
 */
package app.journey2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import app.journey.model.Journey
import app.planner2.ObviVioService
import app.planner2.obviVioFlow
import app.state.UiState
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import ondemand2.BookingRepository2

class JourneyCacheLookupUseCaseImpl(
    private val obviVioService: ObviVioService,
    private val planQueryResultJourneyCache: JourneyRepository,
    private val activeJourneyCache: ObviVioRepository,
    private val onDemandService: BookingRepository2,
) : JourneyLookup {
    /**
     * Retrieves a specific journey by ID from the appropriate cache.
     * @param id user aliased journeyId or server journeyId
     */
    override suspend fun findJourneyById(id: String): JourneyLookup.LookupResult =
        coroutineScope {

            // Each deferred yields either a Success tagged with its source or null. Because all
            // four run concurrently, every source is queried even when an earlier one matches.
            // Since coroutineScope waits for its children, the call returns only after all four
            // finish, and an exception in any child cancels the others and is rethrown from this
            // method.
            val liveLookupDeferred =
                async {
                    // Only the first value of the live flow is checked, and a null value or a
                    // different id yields null.
                    obviVioService.obviVioFlow().first()?.let {
                        if (id == it.id) {
                            return@async JourneyLookup.LookupResult.Success(it, JourneyLookup.JourneySource.LIVE)
                        }
                    }
                    null
                }

            val activeLookupDeferred =
                async {
                    activeJourneyCache.findObviVioByAlias(id)?.let {
                        return@async JourneyLookup.LookupResult.Success(
                            it,
                            JourneyLookup.JourneySource.ACTIVE_ONDEMAND,
                        )
                    }
                    null
                }

            val inactiveLookupDeferred =
                async(Dispatchers.Default) {
                    // awaitFirst takes the first emission of the booking stream. If that emission
                    // is Loading or Uninitialized, this source reports no match instead of waiting
                    // for content.
                    when (val onDemandJourneys = onDemandService.observeJourneys().awaitFirst()) {
                        is UiState.Content -> {
                            // A null content list gives no match, the same as an empty list.
                            onDemandJourneys.value
                                ?.firstOrNull { it.id == id }
                                ?.let {
                                    return@async JourneyLookup.LookupResult.Success(
                                        it,
                                        JourneyLookup.JourneySource.INACTIVE_ONDEMAND,
                                    )
                                }
                            null
                        }
                        UiState.Loading, UiState.Uninitialized -> null
                    }
                }

            val planQueryResultLookupDeferred =
                async {
                    planQueryResultJourneyCache
                        .findJourney(id)
                        ?.let {
                            return@async JourneyLookup.LookupResult.Success(
                                it,
                                JourneyLookup.JourneySource.PLAN_QUERY_RESULT,
                            )
                        }
                    null
                }

            // Awaiting in this order sets the priority. If the same id is in both the live flow
            // and the plan cache, the LIVE result is returned.
            liveLookupDeferred.await()?.let { return@coroutineScope it }
            activeLookupDeferred.await()?.let { return@coroutineScope it }
            inactiveLookupDeferred.await()?.let { return@coroutineScope it }
            planQueryResultLookupDeferred.await()?.let { return@coroutineScope it }

            // Reached only when all four sources returned null.
            JourneyLookup.LookupResult.NotFound
        }

    /** finds journey owning a leg with the given id */
    override suspend fun findJourneyByName(legId: String): JourneyLookup.LookupResult =
        coroutineScope {
            val liveDeferred =
                async {
                    obviVioService.obviVioFlow().first()?.let {
                        // The single live journey is wrapped in a list so it goes through the same
                        // leg matching as the other sources.
                        if (findJourneyInList(legId, listOf(it)) != null) {
                            return@async JourneyLookup.LookupResult.Success(
                                it,
                                JourneyLookup.JourneySource.LIVE,
                            )
                        }
                    }
                    null
                }

            val activeDeferred =
                async {
                    // Unlike the id lookup, which asks the active cache for one alias, this scans
                    // every entry returned by getAllLive for the leg id.
                    findJourneyInList(legId, activeJourneyCache.getAllLive())?.let {
                        return@async JourneyLookup.LookupResult.Success(
                            it,
                            JourneyLookup.JourneySource.ACTIVE_ONDEMAND,
                        )
                    }
                    null
                }

            val inactiveDeferred =
                async(Dispatchers.Default) {
                    when (val onDemandUiState = onDemandService.observeJourneys().awaitFirst()) {
                        is UiState.Content -> {
                            findJourneyInList(legId, onDemandUiState.value ?: emptyList())
                                ?.let {
                                    return@async JourneyLookup.LookupResult.Success(
                                        it,
                                        JourneyLookup.JourneySource.INACTIVE_ONDEMAND,
                                    )
                                }
                        }

                        UiState.Loading, UiState.Uninitialized -> null
                    }
                    // On a match, the return@async above exits early. Any other outcome ends here
                    // with null, including a Content list without the leg and a Loading or
                    // Uninitialized state.
                    null
                }

            val queryDeferred =
                async {
                    val journeys = planQueryResultJourneyCache.getAllJourneys()
                    findJourneyInList(legId, journeys)?.let {
                        return@async JourneyLookup.LookupResult.Success(
                            it,
                            JourneyLookup.JourneySource.PLAN_QUERY_RESULT,
                        )
                    }
                    null
                }

            // Same priority as findJourneyById, so a leg present in more than one source resolves
            // to the higher-priority source.
            liveDeferred.await()?.let { return@coroutineScope it }
            activeDeferred.await()?.let { return@coroutineScope it }
            inactiveDeferred.await()?.let { return@coroutineScope it }
            queryDeferred.await()?.let { return@coroutineScope it }
            JourneyLookup.LookupResult.NotFound
        }

    /**
     * Returns the first journey, in list order, that has any leg whose id equals legId. For
     * journey A with legs x and y and journey B with leg y, legId y gives A; an empty list or no
     * match gives null.
     */
    fun findJourneyInList(
        legId: String,
        journeys: List<Journey>,
    ): Journey? {
        journeys.forEach { journey ->
            if (journey.legs.any { leg -> leg.id == legId }) {
                return journey
            }
        }
        return null
    }
}
