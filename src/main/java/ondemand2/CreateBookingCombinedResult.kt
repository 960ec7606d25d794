/*
 * Builds a booking-creation request from passengers, optional properties, payment and note, then
 * sends it through the service's booking API and returns that result unmapped. Passengers and
 * properties whose count is zero or negative are dropped before mapping.
 */
package ondemand2

import com.slack.eithernet.ApiResult
import booking.BookingMapper
import booking2.Booking
import booking2.PaymentSource
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingCreationParamsDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingCreationPaymentDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError

internal suspend fun createBookingCombinedResult(
    journeyId: String,
    legId: String,
    passengers: Array<Booking.Passenger>,
    properties: List<Booking.Property2>?,
    payment: PaymentSource?,
    note: String,
    service: OnDemandServiceImpl
): ApiResult<BookingResponseDTO, SsgHttpError> {
    // Passengers with a count of 0 are dropped, so a list of two adults and zero children sends
    // one passenger DTO.
    val passengerDTOs = passengers
        .toList()
        .filter { passenger -> passenger.count > 0 }
        .map { passenger -> BookingMapper.toPassengerDTO(passenger) }
    // A null list, or one whose entries all have a count of 0, becomes null rather than an empty
    // list.
    val propertyDTOs = properties
        ?.filter { property -> property.count > 0 }
        ?.map { property -> BookingMapper.toPropertyDTO(property) }
        ?.takeIf { propertyList -> propertyList.isNotEmpty() }
    val paymentDTO = when (payment) {
        is PaymentSource.Credits -> BookingCreationPaymentDTO.Credits(payment.creditsAccountId)
        // ExternalSource is matched as an object, not with is, and carries no data.
        PaymentSource.ExternalSource -> BookingCreationPaymentDTO.External()
        is PaymentSource.GooglePay -> BookingCreationPaymentDTO.GooglePay(
            token = payment.token,
            attributes = payment.checkoutOrderAttributesMap
        )

        is PaymentSource.PaymentCard -> BookingCreationPaymentDTO.PaymentCard(payment.paymentCardIdentifier)
        // A null payment source yields a null payment DTO.
        null -> null
    }
    val params = BookingCreationParamsDTO(
        journeyRequestId = journeyId,
        tripId = legId,
        passengers = passengerDTOs,
        properties = propertyDTOs,
        payment = paymentDTO,
        note = note
    )
    return service.getBookingApi().createBooking(params)
}
