/*
 * Lists the actions the presenter emits: MapReady once the map loads, and MapNotReady when the
 * view's lifecycle is destroyed.
 */
package app.ondemand.confirmed

sealed interface MapState {
    data object MapReady : MapState

    data object MapNotReady : MapState

    data object LoadBooking : MapState
}
