/*
 * Defines one-off effects; the presenter answers ErrorEvent with a long snackbar.
 */
package app.ondemand.confirmed

sealed class MapEvent {
    data object ErrorEvent : MapEvent()
}
