package app.map2

import android.view.ContextThemeWrapper
import app.map.vehicle.VehicleBitmapFactory
import app.map.vehicle.VehicleMapIconProvider
import app.map.vehicle.VehicleMarker
import app.map4.MapVisualState
import app.maps.locator.MapStore
import app.maps.locator.MapStore.MapAction
import app.maps.locator.MapStore.MapState
import app.mvi.UiBinder
import app.norretor.model.Vehicle
import app.trip.model.Trip
import com.gojuno.koptional.Optional
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.coroutines.CoroutineScope

/**
 * The live-vehicle layer of the stops map, the [MapStore] screen that MapReadyCoroutine binds to the
 * PelvoDexMapViewModel as `mapVisualStateSource`, drawing on the map of [host] once it is set up: sends the map's visual states and vehicle taps, and keeps
 * one [VehicleMarker] per shown vehicle (title: the trip id, tag: the vehicle), moved and turned as the vehicle moves.
 */
class MapVisualStateSource(
    private val context: ContextThemeWrapper,
    private val host: map.MapController,
    visualStates: Observable<Optional<MapVisualState>>,
    private val scope: CoroutineScope,
    private val vehicleBitmapFactory: VehicleBitmapFactory = VehicleBitmapFactory(VehicleMapIconProvider()),
) : MapStore {
    private val selections = PublishRelay.create<MapAction>()
    private val actions: Observable<MapAction> =
        visualStates.map<MapAction> { MapAction.UpdateMapVisualState(it.toNullable()) }.mergeWith(selections)
    private val markers = mutableMapOf<Trip.UniqueTripId, VehicleMarker>()
    private var shownSelection: Trip.UniqueTripId? = null

    fun selectVehicle(vehicle: Vehicle?) = selections.accept(MapAction.SelectVehicle(vehicle))

    override fun actionStream(): Observable<MapAction> = actions

    override fun getDisposer() = UiBinder.uiReaction(Consumer<MapState> { state ->
        val vehicles = state.filteredVehicles
        markers.keys.filter { it !in vehicles }.forEach { markers.remove(it)?.dispose() }
        vehicles.values.forEachIndexed { index, vehicle ->
            markers[vehicle.tripId]?.updateVehicle(vehicle)
                ?: run { markers[vehicle.tripId] = VehicleMarker(context, vehicle, host.googleMap, index, vehicleBitmapFactory, scope) }
        }
        val selected = state.selectedVehicle?.tripId
        if (selected != shownSelection) {
            shownSelection?.let { markers[it]?.setSelected(false) }
            selected?.let { markers[it]?.setSelected(true) }
            shownSelection = selected
        }
    })

    fun clear() {
        markers.values.forEach { it.dispose() }
        markers.clear()
        shownSelection = null
    }
}
