/*
 * Shows details for one fixed picked point: a geocoded name and the distance from the device's
 * current position. Actions flow into LocationDetailsReducer, and three side effects react to
 * them. The initial Back action starts geocoding, each Loaded address lets the distance effect
 * pair with live location updates, and Close reads the current state to emit a GoTo. Effect
 * results re-enter the store as Action values.
 */
package app.norretor.locationdetail

import app.coroutines.DispatcherSet
import app.location2.Location2
import app.location2.LocationProvider
import app.location2.locationUpdatesOrNull
import app.map4.GeoMath
import app.map4.LatLng2
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import com.velrilia.mobility.app.norretor.PlanJourneySelection
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.ofType
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.rx2.rxObservable
import kotlinx.coroutines.rx2.rxSingle
import location.Address as Address2
import location.Geocoder2
import retry2.Result
import java.io.IOException

class PickedLocationDetailsViewModel(
    private val latitude: Float,
    private val longitude: Float,
    private val geoCoder: Geocoder2,
    private val locationProvider: LocationProvider,
    private val latLngCalculator: GeoMath,
    private val dispatcherProvider: DispatcherSet
) : StateMachineViewModel<LocationState, NavigationEvent, LocationEvent>() {

    private class LocationDetailsReducer(
        initialState: () -> LocationState,
        sideEffects: Array<(Observable<NavigationEvent>, () -> LocationState) -> Observable<out NavigationEvent>>
    ) : ReducerStore<LocationState, NavigationEvent>(initialState, *sideEffects) {

        /**
         * Errors replace the whole state with a placeholder, so any name or distance already shown
         * is dropped. An IOException counts as offline and any other throwable as unavailable.
         * Back and Close leave state unchanged because their work happens in the side effects.
         */
        override fun reducer(state: LocationState, action: NavigationEvent): LocationState =
            when (action) {
                is Action.LoadResult.Error ->
                    when (action.throwable) {
                        is IOException -> LocationState.Placeholder.Offline
                        else -> LocationState.Placeholder.Unavailable
                    }
                is Action.LoadResult.Loaded -> {
                    val locationName = action.address.summary
                    // An existing Content is kept with its distance cleared, so an older distance
                    // is not shown until distanceEffect reports again. From any other state a
                    // fresh Content starts.
                    when (state) {
                        is LocationState.Content -> state.copy(
                            locationName = locationName,
                            distance = null
                        )
                        else -> LocationState.Content(
                            locationName = locationName,
                            distance = null
                        )
                    }
                }
                is Action.DistanceLoaded -> when (state) {
                    is LocationState.Content -> state.copy(distance = action.distance)
                    else -> LocationState.Content(
                        locationName = null,
                        distance = action.distance
                    )
                }
                Action.LoadResult.Cleared -> LocationState.Searching
                NavigationEvent.Back,
                NavigationEvent.Close -> state
            }
    }

    /**
     * Geocodes the fixed point on the default dispatcher each time Back arrives. switchMapSingle
     * drops a pending lookup when a newer Back arrives, so only the latest result reaches the
     * reducer.
     */
    private val addressEffect: (Observable<NavigationEvent>, () -> LocationState) -> Observable<out NavigationEvent> =
        { actions, _ ->
            actions
                .ofType<NavigationEvent.Back>()
                .switchMapSingle {
                    rxSingle(dispatcherProvider.default) {
                        geoCoder.geocode(latitude.toDouble(), longitude.toDouble())
                    }.map {
                        when (it) {
                            is Result.Success -> Action.LoadResult.Loaded(it.value)
                            is Result.Failure -> Action.LoadResult.Error(it.exception)
                        }
                    }
                }
        }

    /**
     * Emits nothing until both a Loaded action and one non-null location have arrived. After that,
     * every new location and every later Loaded recomputes the distance from the latest device
     * position to the picked point. The address itself is ignored by the combiner.
     */
    private val distanceEffect: (Observable<NavigationEvent>, () -> LocationState) -> Observable<out NavigationEvent> =
        { actions, _ ->
            Observable.combineLatest<Action.LoadResult.Loaded, Location2, Action.DistanceLoaded>(
                actions.ofType<Action.LoadResult.Loaded>(),
                rxObservable(dispatcherProvider.unconfined) {
                    // Forward every known position; updates without a location are skipped
                    locationProvider.locationUpdatesOrNull(LocationProvider.Priority.PRIORITY_HIGH_ACCURACY)
                        .collectLatest { location ->
                            if (location != null) {
                                // Under collectLatest, a send still waiting on the downstream is
                                // cancelled when a newer location arrives.
                                send(location)
                            }
                        }
                },
                BiFunction { _, location ->
                    val distance = latLngCalculator.distanceBetween(
                        LatLng2(location.latitude, location.longitude),
                        LatLng2(latitude.toDouble(), longitude.toDouble())
                    )
                    Action.DistanceLoaded(distance)
                }
            )
        }

    /**
     * The name comes from the state at the moment Close arrives. It is present only in Content and
     * may still be null there, for example when only the distance has loaded. The GoTo goes to
     * effects and the stream is emptied, so nothing returns to the reducer.
     */
    private val navigationEffect: (Observable<NavigationEvent>, () -> LocationState) -> Observable<out NavigationEvent> = { actions, stateAccessor ->
        actions
            .ofType<NavigationEvent.Close>()
            .map {
                val place = PlanJourneySelection.Place(
                    name = when (val state = stateAccessor()) {
                        LocationState.Placeholder.Offline,
                        LocationState.Placeholder.Unavailable,
                        LocationState.Searching ->
                            null
                        is LocationState.Content -> state.locationName
                    },
                    lat = latitude.toDouble(),
                    lng = longitude.toDouble()
                )
                LocationEvent.GoTo(place)
            }
            .doOnNext { effects.accept(it) }
            .ignoreElements()
            .toObservable()
    }

    /**
     * Back is dispatched first, which starts the initial geocode through addressEffect.
     */
    override fun initialAction(): NavigationEvent = NavigationEvent.Back

    private val store: ReducerStore<LocationState, NavigationEvent> = LocationDetailsReducer(
        initialState = { LocationState.Searching },
        sideEffects = arrayOf(addressEffect, distanceEffect, navigationEffect)
    )

    override fun stateFlow() = store

    /**
     * These are results produced by side effects. They implement NavigationEvent so they pass
     * through the same store and reducer as user events.
     */
    sealed class Action : NavigationEvent {
        sealed class LoadResult : Action() {
            data class Loaded(val address: Address2) : LoadResult()
            data class Error(val throwable: Throwable) : LoadResult()
            object Cleared : LoadResult()
        }

        data class DistanceLoaded(val distance: Float) : Action()
    }
}
