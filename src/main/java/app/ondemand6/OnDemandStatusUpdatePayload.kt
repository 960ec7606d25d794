/*
 * Holds a booking's id, status and optional cancellation cause as one value-compared update.
 */
package app.ondemand6

import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingResponseDTO

data class OnDemandStatusUpdatePayload(
    val bookingId: String,
    val status: BookingResponseDTO.BookingStatus,
    val cancellationCause: BookingResponseDTO.CancellationCause?,
)
