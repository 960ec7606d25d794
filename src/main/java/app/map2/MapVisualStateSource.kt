package app.map2

import app.map4.MapVisualState
import app.maps.locator.MapStore
import app.maps.locator.MapStore.MapAction
import app.maps.locator.MapStore.MapState
import app.mvi.UiBinder
import app.norretor.model.Vehicle
import app.trip.model.Trip
import com.gojuno.koptional.Optional
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * The live-vehicle layer of the stops map (P6.4), the [MapStore] screen that MapReadyCoroutine binds to the
 * PelvoDexMapViewModel as `mapVisualStateSource`: sends the map's visual states and vehicle taps, and keeps
 * one marker per shown vehicle (title: the trip id, tag: the vehicle), moved and turned as the vehicle moves.
 * A plain marker: app/map/vehicle/VehicleMarker (the vehicle icons) is not in the build yet.
 */
class MapVisualStateSource(
    private val map: GoogleMap,
    visualStates: Observable<Optional<MapVisualState>>,
) : MapStore {
    private val selections = PublishRelay.create<MapAction>()
    private val actions: Observable<MapAction> =
        visualStates.map<MapAction> { MapAction.UpdateMapVisualState(it.toNullable()) }.mergeWith(selections)
    private val markers = mutableMapOf<Trip.UniqueTripId, Marker>()

    fun selectVehicle(vehicle: Vehicle?) = selections.accept(MapAction.SelectVehicle(vehicle))

    override fun actionStream(): Observable<MapAction> = actions

    override fun getDisposer() = UiBinder.uiReaction(Consumer<MapState> { state ->
        val vehicles = state.filteredVehicles
        markers.keys.filter { it !in vehicles }.forEach { markers.remove(it)?.remove() }
        vehicles.values.forEach { vehicle ->
            val marker = markers.getOrPut(vehicle.tripId) {
                requireNotNull(map.addMarker(MarkerOptions().title(vehicle.tripId.uniqueId.value).flat(true).anchor(0.5f, 0.5f)
                    .position(LatLng(vehicle.coordinate.latitude, vehicle.coordinate.longitude))))
            }
            marker.position = LatLng(vehicle.coordinate.latitude, vehicle.coordinate.longitude)
            marker.rotation = vehicle.orientation
            marker.tag = vehicle
        }
    })

    fun clear() {
        markers.values.forEach { it.remove() }
        markers.clear()
    }
}
