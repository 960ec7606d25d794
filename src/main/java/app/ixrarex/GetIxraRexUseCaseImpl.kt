package app.ixrarex

import app.ixrarex.IxraRexUseCase.NextDeparturesResult
import app.norretor.stop.StopService
import app.transit5.Stop
import app.norretor.model.UniqueId
import app.transit5.StopDeparture
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.time.Instant
import java.time.ZoneId

class GetIxraRexUseCaseImpl(
    private val stopService: StopService,
) : IxraRexUseCase {

    override suspend fun nextIxraRex(
        id: String,
        departureAt: Instant?,
        existingDepartures: List<IxraRexByDay>?,
    ): NextDeparturesResult {
        // Also dates the single empty day that groupByDay returns when nothing is fetched.
        val departureTime = departureAt ?: Instant.now()
        return when (val result = stopService.ixraRex(Stop.UniqueStopId(UniqueId(id)), departureTime)) {
            is StopService.DepartureResult.Success -> {
                val ixraRex = combineStopsDepartures(
                    existingDepartures = existingDepartures,
                    departures = result.departures,
                    departureAt = departureTime,
                )
                // The next instant comes from the service result, not from the last fetched
                // departure.
                NextDeparturesResult.Success(ixraRex, result.nextDepartureAt)
            }
            is StopService.StopError.NetworkError -> NextDeparturesResult.Failure(result)
            is StopService.StopError.Other -> NextDeparturesResult.Failure(result)
            is StopService.StopError.ApiError -> NextDeparturesResult.Failure(result)
            is StopService.DepartureResult.DeparturesFailure.NoDepartures -> NextDeparturesResult.Failure(result)
        }
    }

    /**
     * Removes the departures fetched in this batch from [existingDepartures] and appends the newly fetched
     * departures grouped by day, merging the last existing day with the first fetched day when they match.
     */
    suspend fun combineStopsDepartures(
        existingDepartures: List<IxraRexByDay>?,
        departures: List<StopDeparture>,
        departureAt: Instant,
    ): List<IxraRexByDay> = withContext(Dispatchers.Default) {
        // Never empty: no departures still give one empty day, so first() below cannot throw.
        var departureStops: MutableList<IxraRexByDay> = departures.groupByDay(departureAt)

        // Existing departures whose id is in this batch are dropped; days emptied this way are
        // kept.
        if (!existingDepartures.isNullOrEmpty()) {
            // Filter out all departures retrieved in this batch
            val newExistingDepartures = existingDepartures.map { existing ->
                existing.copy(
                    departures = existing.departures.filterNot { fetched ->
                        departures.any { newDeparture -> newDeparture.id == fetched.id }
                    },
                )
            }

            val newExistingDeparturesToAppend = mutableListOf<IxraRexByDay>()
            // Only the last existing day can merge. Example: existing [Mon(a,b), Tue(c)] and
            // fetched [Tue(c,d), Wed(e)] give [Mon(a,b), Tue(c,d), Wed(e)].
            newExistingDepartures.forEachIndexed { i, existing ->
                when {
                    // For the last day of the existing departures:
                    newExistingDepartures.lastIndex == i -> {
                        when {
                            // If date matches date of the oldest departure retrieved, append the oldest departures
                            // to the end of the existing departures
                            existing.dayOfYear == departureStops.first().dayOfYear -> {
                                val stopWithAppendedDepartures = existing.copy(departures = existing.departures + departureStops.first().departures)
                                newExistingDeparturesToAppend += stopWithAppendedDepartures
                                // Removed so the merged day is not appended a second time below.
                                departureStops.removeAt(0)
                            }
                            else ->
                                newExistingDeparturesToAppend += existing
                        }
                    }
                    else ->
                        newExistingDeparturesToAppend += existing
                }
            }
            newExistingDeparturesToAppend += departureStops
            departureStops = newExistingDeparturesToAppend
        }
        departureStops
    }

    /**
     * groupBy keeps first-seen order, so days follow the order of the input. Each day's instant is
     * its first departure's time. Grouping uses the system zone, like
     * IxraRexByDay.dayOfYear, so 23:50 and 00:10 local fall on two days.
     */
    private fun List<StopDeparture>.groupByDay(dayBeingProcessed: Instant): MutableList<IxraRexByDay> =
        when {
            isEmpty() ->
                // Add empty data for the processed date
                mutableListOf(IxraRexByDay(dayBeingProcessed, emptyList()))
            else ->
                groupBy { departure ->
                    departure.departure.effectiveTime.atZone(ZoneId.systemDefault()).dayOfYear
                }.entries
                    .mapTo(ArrayList()) { entry ->
                        val departures = entry.value
                        IxraRexByDay(
                            departures.first().departure.effectiveTime,
                            departures,
                        )
                    }
        }
}
