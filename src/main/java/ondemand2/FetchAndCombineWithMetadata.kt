package ondemand2

import com.slack.eithernet.ApiResult
import app.norretor.model.CombinedWithMetaData
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import metadata.MetadataApi

/**
 * Fetches a booking and its associated metadata concurrently and combines them.
 *
 * This function runs [combineMetadataAndBooking] on the [Dispatchers.Default] dispatcher.
 * It returns an [ApiResult] that contains either the combined data or an [SsgHttpError].
 *
 * @param fallback Handed on to [combineMetadataAndBooking] for combining failures.
 * @param metadataRepository The repository the metadata is fetched from.
 * @param apiCall A suspend lambda that executes the API call to fetch the booking details.
 * @return An [ApiResult] containing the [CombinedWithMetaData] of [BookingResponseDTO] on success,
 * or an [SsgHttpError] on failure.
 */
internal suspend fun fetchAndCombineWithMetadata(
    fallback: (Any) -> Any,
    metadataRepository: MetadataApi,
    apiCall: suspend () -> ApiResult<out BookingResponseDTO, SsgHttpError>
): ApiResult<CombinedWithMetaData<BookingResponseDTO>, SsgHttpError> =
    withContext(Dispatchers.Default) {
        // Runs on Dispatchers.Default whatever the caller's dispatcher, and returns only after
        // both fetches finish. Cancelling the caller cancels both fetches.
        combineMetadataAndBooking(fallback, metadataRepository, apiCall)
    }
