/*
 * Starts the metadata fetch and the supplied booking call as two concurrent children of one
 * coroutine scope, then waits for both. It returns either a success that pairs the metadata with
 * the booking response, or the merged failures. If either child throws, the scope cancels the
 * other and rethrows.
 */
package ondemand2

import app.norretor.model.CombinedWithMetaData
import app.norretor.model.combineApiFailures
import mu.KLogger
import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import metadata.MetadataApi

suspend fun combineMetadataCoroutine(
    errorHandler: KLogger,
    metadataApi: MetadataApi,
    bookingApiCall: suspend () -> ApiResult<BookingResponseDTO, SsgHttpError>
): ApiResult<CombinedWithMetaData<BookingResponseDTO>, SsgHttpError> = coroutineScope {

    val metaDataJob = async {
        fetchMetadataJobAlt(metadataApi)  // suspend function
    }

    val bookingJob = async {
        bookingApiCall()
    }

    // Awaiting metadata first does not make the calls run one after the other, because both are
    // already running, so the total time is roughly that of the slower call.
    val metaDataResult = metaDataJob.await()
    val bookingResult = bookingJob.await()

    if (metaDataResult is ApiResult.Success &&
        bookingResult is ApiResult.Success
    ) {
        ApiResult.success(
            CombinedWithMetaData(
                metaDataResult.value,
                bookingResult.value
            )
        )
    } else {
        combineApiFailures(arrayOf(bookingResult, metaDataResult), errorHandler)
    }
}
