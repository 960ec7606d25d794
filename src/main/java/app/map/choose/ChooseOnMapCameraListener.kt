/*
 * Turns the screen position of a view into a location sheet each time the map camera stops moving.
 * The view and map must be handed in through the setters first. Until both are set, an idle event
 * does nothing, and clear unsets them again. On idle, the point is projected to a latitude and
 * longitude and the peek sheet is hidden. A LocationFragment aimed at the controller then goes to
 * the tap handler.
 */
package app.map.choose

import android.graphics.Point
import android.os.Bundle
import android.view.View
import app.journey.display.MapTapListener
import app.maps.toPoint
import app.resources.ResourceIds
import com.bluelinelabs.conductor.Controller
import app.norretor.locationdetail.LocationFragment
import com.google.android.gms.maps.GoogleMap
import ui.peek.PeekListener

class ChooseOnMapCameraListener(
    private val controller: Controller,
    private val chooseOnMapHandler: MapTapListener,
    private val bottomSheetBehaviourHandler: PeekListener,
) : GoogleMap.OnCameraIdleListener {

    private var view: View? = null
    private var googleMap: GoogleMap? = null

    fun clear() {
        view = null
        googleMap = null
    }

    fun setGoogleMap(googleMap: GoogleMap) {
        this.googleMap = googleMap
    }

    fun setView(view: View) {
        this.view = view
    }

    override fun onCameraIdle() {
        // Local copies let the null check below smart-cast these mutable properties.
        val view = view
        val googleMap = googleMap

        if (view == null || googleMap == null) return

        // getLocationOnScreen fills the array with the view's top-left corner in screen pixels,
        // and the destructuring takes those two entries as x and y.
        val (x, y) = view.let {
            val locationOnMap = IntArray(2)
            view.getLocationOnScreen(locationOnMap)
            locationOnMap
        }

        val screenToGeoCoordinate =
            googleMap.projection.fromScreenLocation(Point(x, y))

        val bundle = Bundle().apply {
            // The bundle stores coordinates as Float, so they lose precision relative to the
            // Double projection.
            putFloat("latitude", screenToGeoCoordinate.latitude.toFloat())
            putFloat("longitude", screenToGeoCoordinate.longitude.toFloat())
            putInt("buttonResId", ResourceIds.chooseOnMapButton)
            putInt("headerTextResId", ResourceIds.chooseOnMapHeader)
        }

        bottomSheetBehaviourHandler.onGone()
        val locationFragment = LocationFragment(
            bundle
        ).apply {
            setTargetController(controller)
        }
        chooseOnMapHandler.onMapTap(
            locationFragment, screenToGeoCoordinate.toPoint()
        )
    }
}
