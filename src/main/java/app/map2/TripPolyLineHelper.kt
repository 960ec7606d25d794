/*
 * Keeps the polylines of one trip at a time on a Google map. Both draw methods ask TripMapRenderer
 * to fetch and render a trip, record the trip id only when polylines came back, then store the new
 * set. The polylines setter removes the old set from the map before storing the new one, so
 * assigning the property is also how lines are cleared.
 */
package app.map2

import android.view.ContextThemeWrapper
import app.map5.ZoomSpec
import app.norretor.model.Vehicle
import app.trip.map.TripMapRenderer
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Polyline

class TripPolyLineHelper(
    private val tripMapRenderer: TripMapRenderer,
) {
    var polylines: Set<Polyline> = setOf()
        /**
         * Every stored polyline is taken off the map before the field changes, so assigning
         * emptySet() in clear() erases the drawn trip.
         */
        private set(value) {
            field?.forEach(Polyline::remove)
            field = value
        }

    var selectedTripId: String? = null
        private set

    /**
     * Clears all polylines and removes the current [selectedTripId]
     */
    fun clear() {
        polylines = emptySet()
        selectedTripId = null
    }

    /**
     * Draws the polyline(s) for the specified [tripId] on the provided [map].
     */
    suspend fun drawTripPolyline(
        context: ContextThemeWrapper,
        map: GoogleMap,
        tripId: String,
        zoomSpec: ZoomSpec,
    ) {
        val newPolylines = tripMapRenderer.fetchAndRenderTrip(
            context = context,
            googleMap = map,
            tripId = tripId,
            zoomSpec = zoomSpec,
        )
        // An empty result leaves selectedTripId null, so callers can tell nothing was drawn; the
        // previous lines are still removed on the next line.
        selectedTripId = tripId.takeIf { newPolylines.isNotEmpty() }
        polylines = newPolylines
    }

    /**
     * Draws the polyline(s) for the trip that the specified vehicle is on.
     */
    suspend fun drawVehicleTripPolyline(
        context: ContextThemeWrapper,
        map: GoogleMap,
        vehicle: Vehicle,
    ) {
        // Uses the vehicle's trip id with a fixed ZoomSpec that neither fits the camera to the
        // trip nor animates.
        val newPolylines = tripMapRenderer.fetchAndRenderTrip(
            context = context,
            googleMap = map,
            tripId = vehicle.tripId.uniqueId.value,
            zoomSpec = ZoomSpec(zoomToFit = false, animate = false),
        )
        selectedTripId = vehicle.tripId.uniqueId.value.takeIf { newPolylines.isNotEmpty() }
        polylines = newPolylines
    }
}
