package trip

import app.trip.model.Trip
import retry2.Result

/**
 * Provides data about a trip.
 */
interface TripDataSource {

    /**
     * Fetches a trip by id.
     *
     * @param tripId The id of the trip to fetch info about.
     */
    suspend fun getTrip(tripId: Trip.UniqueTripId): Result<Trip>
}
