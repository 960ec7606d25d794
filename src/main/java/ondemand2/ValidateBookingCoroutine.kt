/*
 * Builds the resolve-request parameters from the domain passengers and properties, drops every
 * entry whose count is not positive, and sends the request through bookingApi.resolveBooking.
 */
package ondemand2

import app.booking.api.JourneyBookingApi
import booking.BookingMapper
import booking2.Booking
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingResolveParamsDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.QuantityDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.ResolveBookingResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import com.slack.eithernet.ApiResult

suspend fun validateBookingCoroutine(
    journeyId: String,
    legId: String,
    passengers: Array<Booking.Passenger>,
    properties: List<Booking.Property>?,
    bookingApi: JourneyBookingApi
): ApiResult<ResolveBookingResponseDTO, SsgHttpError> {

    val passengersDTOs: MutableList<QuantityDTO> =
        ArrayList<QuantityDTO>(passengers.size)

    // Passengers with a count of 0 or less are skipped, so passengersDTOs may be empty but is
    // never null. For example, counts [2, 0] yield one DTO.
    for (passenger in passengers) {
        val dto =
            if (passenger.count > 0) BookingMapper.toPassengerDTO(passenger) else null
        if (dto != null) passengersDTOs.add(dto)
    }

    val propertiesDTOs: List<QuantityDTO>? =
        if (properties != null) {
            val list: MutableList<QuantityDTO> =
                ArrayList<QuantityDTO>(properties.size)

            for (property in properties) {
                val dto =
                    if (property.count > 0) BookingMapper.toPropertyDTO(property) else null
                if (dto != null) list.add(dto)
            }

            // A property list where every entry was skipped, or that was empty to begin with,
            // becomes null, so it is sent the same way as a null input. For example, counts [0, 0]
            // give null, and counts [0, 3] give one DTO.
            list.takeIf { it.isNotEmpty() }
        } else {
            null
        }

    val params = BookingResolveParamsDTO(
        journeyId = journeyId,
        legId = legId,
        passengers = passengersDTOs,
        properties = propertiesDTOs
    )

    return bookingApi.resolveBooking(params)
}
