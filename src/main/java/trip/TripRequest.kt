package trip

import app.transit5.Stop
import app.norretor.model.Vehicle
import app.trip.model.Trip

/**
 * Sealed, so a when over a request must handle both static trips and tracked vehicle trips.
 */
sealed class TripRequest {
    /**
     * A request matching specific static trip
     *
     * @param tripId The trip's id
     * @param focusedStopId The id of a stop to focus the trip on
     */
    data class StaticTrip(val tripId: Trip.UniqueTripId, val focusedStopId: Stop.UniqueStopId?) : TripRequest()
    /**
     * A request for the trip of a tracked vehicle.
     *
     * @param vehicle The vehicle on track for the trip
     */
    data class TrackedVehicleTrip(val vehicle: Vehicle) : TripRequest()
}
