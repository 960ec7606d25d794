/*
 * Callback given the tapped map position together with a Conductor controller.
 */
package app.journey.display

import app.map4.LatLng2
import com.bluelinelabs.conductor.Controller

interface MapTapListener {
    fun onMapTap(
        controller: Controller,
        latLng: LatLng2,
    )
}
