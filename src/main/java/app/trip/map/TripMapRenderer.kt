/*
 * Loads a trip by id and draws its geometry on a Google map as a line coloured by its route.
 * fetchAndRenderTrip parses the id, fetches the trip through the data source and passes a
 * successful result to renderTrip. An unparseable id or a failed fetch returns an empty polyline
 * set.
 */
package app.trip.map

import android.view.ContextThemeWrapper
import app.map5.MapLine
import app.map5.ZoomSpec
import app.map5.addMapLine
import app.map5.toLineStyle
import trip.TripDataSource
import app.trip.model.Trip
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import retry2.Result

class TripMapRenderer(private val tripService: TripDataSource) {

    /**
     * A member extension on GoogleMap, so it can be called only inside this class's scope or
     * through with(renderer). Each geometry point becomes a LatLng in the same order, and the
     * transit mode's line style is resolved against the context's resources.
     */
    fun GoogleMap.renderTrip(
        trip: Trip,
        context: ContextThemeWrapper,
        zoomSpec: ZoomSpec
    ): Set<Polyline> {

        val coordinates: List<LatLng> = trip.geometry.map { LatLng(it.latitude, it.longitude) }
        val mapLine = MapLine(coordinates,
            trip.route.routeColor,
            trip.route.transitMode.lineStyle
                .toLineStyle(context.resources),
            false)
        return addMapLine(mapLine, context, zoomSpec)
    }

    suspend fun fetchAndRenderTrip(
        context: ContextThemeWrapper,
        googleMap: GoogleMap,
        tripId: String,
        zoomSpec: ZoomSpec
    ): Set<Polyline> {
        // If fromAggregateId cannot parse the id, an empty set is returned and the data source is
        // never called.
        val uniqueTripId = Trip.UniqueTripId.fromAggregateId(tripId) ?: return setOf()
        return when (val tripResult = tripService.getTrip(uniqueTripId)) {
            is Result.Success -> {
                val trip = tripResult.value
                logger.debug {
                    "Rendering trip ID $uniqueTripId"
                }
                googleMap.renderTrip(trip, context, zoomSpec)
            }
            is Result.Failure -> {
                // Failures are neither logged nor rethrown; callers get the same empty set as for
                // an unparseable id.
                setOf()
            }
        }
    }
}
