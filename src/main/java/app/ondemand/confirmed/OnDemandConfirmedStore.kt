/*
 * Reduces MapState actions into the BookingMapState of the confirmed-booking screen and hands the
 * side-effect functions on to the base ReducerStore. Only a successful load and the map-ready
 * signals change state, while load requests and errors return the current state unchanged.
 */
package app.ondemand.confirmed

import app.store.ReducerStore
import io.reactivex.Observable

class OnDemandConfirmedStore(
    initialState: () -> BookingMapState,
    vararg sideEffects: (Observable<MapState>, () -> BookingMapState) -> Observable<out MapState>
) : ReducerStore<BookingMapState, MapState>(
    initialState = initialState,
    sideEffects = *sideEffects
) {
    override fun reducer(
        currentState: BookingMapState,
        action: MapState
    ): BookingMapState = when (action) {
        MapState.LoadBooking -> currentState
        is ConfirmedResult.Error -> currentState
        is ConfirmedResult.Success -> currentState.copy(booking = action.booking)
        MapState.MapNotReady -> currentState.copy(mapReady = false)
        MapState.MapReady -> currentState.copy(mapReady = true)
    }
}
