package ondemand2

import com.slack.eithernet.ApiResult
import app.norretor.model.CombinedWithMetaData
import app.norretor.model.combineApiFailures
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import metadata.MetadataApi

/**
 * Fetches metadata and a booking concurrently and combines the results.
 *
 * This function runs two coroutines in parallel:
 * 1. It fetches metadata from [metadataRepository].
 * 2. It executes the [apiCall] to fetch booking details.
 *
 * After both jobs are complete, it checks if they both succeeded. If they did, it combines
 * them into a [CombinedWithMetaData]. If either fails, the results are handed together with
 * [fallback] to [combineApiFailures].
 *
 * @param fallback Handed to [combineApiFailures] when a call fails.
 * @param metadataRepository The repository the metadata is fetched from.
 * @param apiCall A suspend lambda that fetches booking details.
 * @return An [ApiResult] with a [CombinedWithMetaData] object on success or the combined failure otherwise.
 */
internal suspend fun combineMetadataAndBooking(
    fallback: (Any) -> Any,
    metadataRepository: MetadataApi,
    apiCall: suspend () -> ApiResult<out BookingResponseDTO, SsgHttpError>
): ApiResult<CombinedWithMetaData<BookingResponseDTO>, SsgHttpError> = coroutineScope {

    // Both requests start before either is awaited, so they run concurrently. Inside
    // coroutineScope, an exception in one cancels the other and is rethrown here.
    val metadataJob = async { fetchMetadataJob(metadataRepository) }
    val bookingJob = async { apiCallJob(apiCall) }

    // The order of the awaits does not change timing; the result is ready once the slower call
    // finishes.
    val metaResponse = metadataJob.await()
    val bookingResponse = bookingJob.await()

    // Both calls must succeed. A single success is discarded, never returned as a partial result.
    if (metaResponse is ApiResult.Success && bookingResponse is ApiResult.Success) {
        ApiResult.success(
            CombinedWithMetaData(
                metadataDTO = metaResponse.value,
                dto = bookingResponse.value
            )
        )
    } else {
        // The booking result is passed before the metadata result.
        combineApiFailures(arrayOf(bookingResponse, metaResponse), fallback)
    }
}
