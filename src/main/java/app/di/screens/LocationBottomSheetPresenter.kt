/*
 * Wraps a LocationFragment as peek content for a bottom sheet that cannot expand and shows the
 * picked coordinate as its title. The companion builds the fragment from a bundle holding
 * latitude, longitude and a button resource, sets the caller as the fragment's target controller,
 * and passes the fragment to the presenter. When the peek state changes to GONE, the dismiss
 * callback runs.
 */
package app.di.screens

import android.os.Bundle
import app.maps.toLatLng
import app.map4.LatLng2
import app.resources.ResourceIds
import app.norretor.locationdetail.LocationFragment
import app.norretor.selection.PlaceSelectionListener
import com.bluelinelabs.conductor.Controller
import ui.peek.PeekContent
import ui.peek.PeekState

class LocationBottomSheetPresenter(
    private val controller: LocationFragment,
    latLng: LatLng2,
    private val onDismiss: () -> Unit
) : PeekContent<LocationFragment>() {
    /**
     * Computed once at construction, so peekTitle stays the same for the presenter's whole
     * lifetime.
     */
    private val latLngText = latLng.toLatLng().toString()
    override fun createContent(): LocationFragment = controller
    override val viewTag: String = controller.instanceId
    override val isExpandable: Boolean = false
    override fun onStateChanged(from: PeekState, to: PeekState) {
        pickLocationLogger.debug { "onVisualStateChange: $from -> $to" }
        // Only a transition into GONE calls onDismiss; all other transitions are only logged.
        if (to == PeekState.GONE) onDismiss()
    }

    override val state: PeekState = PeekState.MINIMIZED

    override val peekTitle: String get() = latLngText

    companion object LocationBottomSheetFactory {
        /**
         * The where clause requires the listener to be both a Controller and a
         * PlaceSelectionListener, while createController uses it only as the target controller.
         */
        fun <T> create(
            latLng: LatLng2,
            locationListener: T,
            onDismiss: () -> Unit
        ) where T : Controller,
                    T : PlaceSelectionListener =
            createController(latLng, locationListener).let { LocationBottomSheetPresenter(it, latLng, onDismiss) }

        fun createController(
            latLng: LatLng2,
            targetController: Controller
        ): LocationFragment = Bundle()
            .apply {
                // Both coordinates are narrowed to Float before going into the bundle, so any
                // precision beyond Float is lost.
                putFloat("latitude", latLng.latitude.toFloat())
                putFloat("longitude", latLng.longitude.toFloat())
                putInt("buttonResId", ResourceIds.locationButton)
            }
            .let { LocationFragment(it) }
            .apply { setTargetController(targetController) }
    }
}
