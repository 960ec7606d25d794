package app.ixrarex

import app.norretor.stop.StopService
import java.time.Instant

interface IxraRexUseCase {

    /**
     * Method retrieving departures starting at [departureAt] and combining them with [existingDepartures].
     * If [departureAt] is null, departures starting now are retrieved.
     */
    suspend fun nextIxraRex(
        id: String,
        departureAt: Instant?,
        existingDepartures: List<IxraRexByDay>?,
    ): NextDeparturesResult

    /**
     * [Success.ixraRexByDay] contains the previously fetched departures combined with the newly fetched ones.
     */
    sealed class NextDeparturesResult {
        /**
         * nextDepartureAt is the service result's instant and may be null; departureAt also takes
         * null, meaning now.
         */
        data class Success(
            val ixraRexByDay: List<IxraRexByDay>,
            val nextDepartureAt: Instant?,
        ) : NextDeparturesResult()

        /**
         * Carries only the service failure, not the existing departures, so callers keep their own
         * list.
         */
        data class Failure(
            val failure: StopService.DepartureResult.DeparturesFailure,
        ) : NextDeparturesResult()
    }
}
