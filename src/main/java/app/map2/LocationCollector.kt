/*
 * Collects nullable location updates and animates the controller's current trip marker to each new
 * position; null locations and a missing marker are ignored.
 */
package app.map2

import app.location2.Location2
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.FlowCollector

internal class LocationCollector(
    private val controller: MapController,
) : FlowCollector<Location2?> {
    override suspend fun emit(value: Location2?) = applyLocation(value)

    private suspend fun applyLocation(location: Location2?) {
        location?.let {
            val position = LatLng(it.latitude, it.longitude)
            controller.tripPolylines?.animateTo(position)
        }
    }
}
