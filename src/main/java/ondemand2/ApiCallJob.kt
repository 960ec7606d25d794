package ondemand2

import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError

/**
 * A suspend function that executes the API call to fetch booking details (or inactive journeys).
 *
 * It delegates its execution to the [apiCall] lambda.
 *
 * @param apiCall A lambda that returns an [ApiResult] containing the [BookingResponseDTO] (or other response)
 * on success, or an [SsgHttpError] on failure.
 * @return An [ApiResult] containing the [BookingResponseDTO] on success or an [SsgHttpError] on failure.
 */
internal suspend fun <T : Any> apiCallJob(
    apiCall: suspend () -> ApiResult<out T, SsgHttpError>
): ApiResult<out T, SsgHttpError> {
    // Returns the lambda's result as is. The out projection accepts lambdas whose success value is
    // a BookingResponseDTO subtype.
    return apiCall()
}
