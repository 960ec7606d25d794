/*
 * Content holds an optional booking; render skips the overview when it is null.
 */
package ondemand

import booking2.Booking

sealed interface ViewState {
    data class Content(val booking: Booking?) : ViewState
}
