/*
 * Resolves a booking by calling validateBookingCoroutine and translating its ApiResult into a
 * BookingMethodResult. A success is mapped by BookingMapper, and four known HTTP error codes
 * become specific simple results. Every other failure becomes a general, network or other failure.
 */
package ondemand2

import com.slack.eithernet.ApiResult
import app.booking.api.JourneyBookingApi
import booking.BookingMapper
import booking2.Booking
import bookingerrors.BookingErrorCode
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Maps the resolve result to a BookingMethodResult. Any Exception other than cancellation thrown
 * while resolving or mapping is returned as OtherFailure rather than propagated.
 */
suspend fun resolveBookingCoroutine(
    journeyId: String,
    legId: String,
    passengers: Array<Booking.Passenger>,
    properties: List<Booking.Property>?,
    bookingApi: JourneyBookingApi,
): BookingRepository2.BookingMethodResult {
    return try {
        // The single async child is awaited at once, so this behaves like a direct call. An
        // exception from validateBookingCoroutine is rethrown here and reaches the catch blocks
        // below.
        val result = coroutineScope {
            val validateBookingJob = async {
                validateBookingCoroutine(
                    journeyId = journeyId,
                    legId = legId,
                    passengers = passengers,
                    properties = properties,
                    bookingApi = bookingApi
                )
            }

            validateBookingJob.await()
        }

        when (result) {
            is ApiResult.Success -> {
                BookingMapper.toBookingResolution(result.value)
            }

            is ApiResult.Failure.NetworkFailure -> BookingRepository2.FailureResult.NetworkFailure

            is ApiResult.Failure.UnknownFailure -> {
                val throwable: Throwable = result.throwable
                // Logs the full stack trace, then hands the same throwable to OtherFailure.
                Logging.logger().log {
                    "resolveBookingMethod unknown failure: ${throwable.stackTraceToString()}"
                }
                BookingRepository2.FailureResult.OtherFailure(throwable)
            }

            is ApiResult.Failure.HttpFailure -> {
                // If the error body is null, or its code is not one of the four below, the else
                // branch runs and yields GeneralFailure.
                when (result.error?.let { BookingErrorCode.fromErrorCode(it.errorCode()) }) {
                    BookingErrorCode.JOURNEY_NOT_FOUND -> BookingRepository2.SimpleResult.JourneyNotFound
                    BookingErrorCode.BOOKING_TIME_IN_THE_PAST -> BookingRepository2.SimpleResult.BookingTimeInThePast
                    BookingErrorCode.PASSENGERS_INVALID_INPUT -> BookingRepository2.SimpleResult.PassengersInvalidInput
                    BookingErrorCode.PROPERTIES_INVALID_INPUT -> BookingRepository2.SimpleResult.PropertiesInvalidInput
                    else -> BookingRepository2.FailureResult.GeneralFailure
                }
            }

            is ApiResult.Failure.ApiFailure -> BookingRepository2.FailureResult.GeneralFailure
        }

    } catch (e: CancellationException) {
        // CancellationException is a subclass of Exception, so without this rethrow the catch
        // below would turn cancellation into OtherFailure and stop it from propagating to the
        // parent scope.
        throw e
    } catch (t: Exception) {
        // This catches exceptions thrown while validating or mapping. Errors are not Exceptions,
        // so they still propagate.
        BookingRepository2.FailureResult.OtherFailure(t)
    }
}
