/*
 * Runs the map location picker as a state machine in which a reducer store holds MapState and two
 * side-effect streams feed actions back into it. One stream turns each location-settings state
 * from the checker into a LocationStateProvided action. The other waits until a MapIdle request, a
 * ready map and a location state have all arrived, then resolves a coordinate and emits it as a
 * LocationProvided event. With a Success state that coordinate is the device's high-accuracy
 * current location; otherwise it is the default. The reducer tracks only whether location access
 * succeeded. The saved map type is read once, when the initial state is built.
 */
package app.di.screens

import app.di.screens.MapContract.MapAction
import app.di.screens.MapContract.MapEvent
import app.di.screens.MapContract.MapState
import app.location.LocationSettingsChecker
import app.location2.Location2
import app.location2.LocationProvider
import app.location2.locationOrNull
import app.map4.LatLng2
import app.map5.MapTypeRepository
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import com.gojuno.koptional.Optional
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.runBlocking

class MapPickLocationViewModel(
    private val locationSettingsManagerUserCase: LocationSettingsChecker,
    private val defaultLatLng: LatLng2,
    private val mapTypePreference: MapTypeRepository
) :
    StateMachineViewModel<MapState, MapAction, MapEvent>() {
    /**
     * Both side-effect properties are declared above store on purpose, because Kotlin initializes
     * properties in declaration order and store's initializer reads them.
     */
    private val locationActions: (Observable<MapAction>, () -> MapState) -> Observable<out MapAction> =
        ::locationStateActions
    private val userActions: (Observable<MapAction>, () -> MapState) -> Observable<out MapAction> =
        ::userActionsTransformer

    /**
     * Because switchMapSingle is used, a newer combination, such as another fab tap, disposes any
     * location lookup that is still in flight.
     */
    private fun userActionsTransformer(uActions: Observable<MapAction>, _state: () -> MapState) =
        run {
            val setMyLocation =
                uActions.ofType(MapAction.MapIdle::class.java)
            val locationStateFlow =
                uActions.ofType(MapPickLocationAction.LocationStateProvided::class.java)
            val mapFullyLoaded =
                uActions.ofType(MapAction.MapReady::class.java).filter { it.ready }
            // Uses the latest location state once the user asked for the location and the map is ready
            Observable.combineLatest(setMyLocation, mapFullyLoaded, locationStateFlow)
            { _, _, locationStateAction -> locationStateAction
            }.switchMapSingle {
                if (it.locationState is LocationSettingsChecker.LocationState.Success) {
                    rxSingle(Dispatchers.Default) {
                        // The lookup runs on Dispatchers.Default. A null location becomes an empty
                        // Optional, which handleLocationOptional turns into the default
                        // coordinate.
                        com.gojuno.koptional.Optional.toOptional(
                            it.locationState.locationProvider.currentLocation(
                                LocationProvider.Priority.PRIORITY_HIGH_ACCURACY
                            ).locationOrNull()
                        )
                    }.flatMap { it.handleLocationOptional() }
                } else {
                    // Any location state other than Success falls back to defaultLatLng without
                    // asking a provider.
                    Single.just(MapPickLocationAction.UserLocationProvided(defaultLatLng))
                }
            }.doOnNext { it.emitUserLocation() }
        }

    /**
     * MapIdle is the action that userActionsTransformer treats as a request for the user's
     * location.
     */
    override fun initialAction(): MapAction = MapAction.MapIdle
    override fun stateFlow() = store
    /**
     * runBlocking blocks whichever thread builds the initial state until the saved map type has
     * been read.
     */
    private val store: ReducerStore<MapState, MapAction> = MapPickLocationReducer(
        {
            MapState(
                false,
                runBlocking { mapTypePreference.getSelectedMapType() }
            )
        },
        sideEffects = arrayOf(locationActions, userActions)
    )
    private fun locationStateActions(_events: Observable<MapAction>, _state: () -> MapState) =
        locationSettingsManagerUserCase.observeState().map { MapPickLocationAction.LocationStateProvided(it) }
    sealed class MapPickLocationAction : MapAction {
        data class LocationStateProvided(val locationState: LocationSettingsChecker.LocationState) :
            MapPickLocationAction()

        data class UserLocationProvided(val latLng: LatLng2) : MapPickLocationAction()
    }

    /**
     * An empty Optional, meaning the provider gave no location, maps to defaultLatLng.
     */
    private fun Optional<Location2>.handleLocationOptional(): Single<MapPickLocationAction.UserLocationProvided> {
        defaultLogger.debug { "location provided by provider: $this" }
        return Single.just(
            MapPickLocationAction.UserLocationProvided(
                toNullable()?.let { LatLng2(it.latitude, it.longitude) }
                    ?: defaultLatLng
            )
        )
    }

    private fun MapPickLocationAction.UserLocationProvided.emitUserLocation() = emitEffect(
        MapEvent.LocationProvided(latLng)
    )

    private class MapPickLocationReducer(
        initialState: () -> MapState,
        sideEffects: Array<(Observable<MapAction>, () -> MapState) -> Observable<out MapAction>>
    ) : ReducerStore<MapState, MapAction>(initialState, *sideEffects) {
        // Only LocationStateProvided changes state: locationPermissionGranted is true just for a
        // Success location state. UserLocationProvided leaves state unchanged because it reaches
        // the view as an effect instead.
        override fun reducer(state: MapState, action: MapAction): MapState =
            when (action) {
                is MapPickLocationAction.LocationStateProvided -> state.copy(
                    locationPermissionGranted = action.locationState is LocationSettingsChecker.LocationState.Success
                )
                is MapPickLocationAction.UserLocationProvided -> state
                is MapAction.MapReady -> state
                is MapAction.MapIdle -> state
            }
    }
}
