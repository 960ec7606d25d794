/*
 * Sealed requests for a phone call or a cancellation; neither carries data.
 */
package app.booking

sealed interface BookingRequest {
    data object RequestCallPhone : BookingRequest

    data object RequestCancel : BookingRequest
}
