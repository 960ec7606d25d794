/*
 * Requests booking options for two string arguments from the service's booking API and returns its
 * ApiResult unchanged, success or failure.
 */
package ondemand2

import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingOptionsResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError

suspend fun bookingOptionsCoroutine(onDemandService: OnDemandServiceImpl, first: String, second: String): ApiResult<out BookingOptionsResponseDTO, SsgHttpError> {
    return onDemandService.getBookingApi().getBookingOptions(first, second)
}
