package ondemand2

import com.slack.eithernet.ApiResult
import app.transit4.EnrichedTransitMode
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.CancelBookingParamsDTO
import com.velrilia.ssg.retrofit2.SsgHttpError

/**
 * A function to cancel a booking.
 * This function constructs a `CancelBookingParamsDTO` object with the given
 * parameters and then calls the API to cancel the booking.
 * @param bookingId The unique identifier of the booking to be cancelled.
 * @param note An optional note for cancellation reason. If no note is provided, it defaults to an empty string.
 * @param reason The reason for cancellation.
 * @param service The instance of `OnDemandServiceImpl` through which the API call is performed.
 * @return Returns an `ApiResult` containing an `Unit` if the cancellation was
 * successful, or an `SsgHttpError` if something went wrong.
 */
internal suspend fun cancelBookingJob(
    bookingId: String,
    note: String?,
    reason: EnrichedTransitMode.BookingOptions.CancelReason,
    service: OnDemandServiceImpl
): ApiResult<Unit, SsgHttpError> {
    // A null note is sent as an empty string, so the request never carries a null note.
    val params = CancelBookingParamsDTO(
        id = bookingId,
        comment = note.orEmpty(),
        reason = reason.type
    )
    // Failures come back inside the ApiResult from the API; nothing is caught, mapped or retried
    // here.
    return service.getBookingApi().cancelBooking(params)
}
