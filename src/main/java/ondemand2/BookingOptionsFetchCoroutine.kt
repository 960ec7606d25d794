/*
 * Fetches metadata and booking options concurrently on the IO dispatcher and merges them into one
 * ApiResult. Both deferred results are awaited before either is inspected. A CombinedWithMetaData
 * is built only when both calls succeed; any other outcome goes to combineApiFailures with the
 * logger.
 */
package ondemand2

import com.slack.eithernet.ApiResult
import app.norretor.model.CombinedWithMetaData
import app.norretor.model.combineApiFailures
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingOptionsResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import mu.KLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import metadata.MetadataApi

suspend fun bookingOptionsFetchCoroutine(
    failureCombiner: KLogger,
    metadataApi: MetadataApi,
    bookingOptionsCall: suspend () -> ApiResult<out BookingOptionsResponseDTO, SsgHttpError>
): ApiResult<CombinedWithMetaData<BookingOptionsResponseDTO>, SsgHttpError> {
    return withContext(Dispatchers.IO) {
        // Both calls start here with async, so they run at once; awaiting metadata first only
        // orders the waits, not the requests.
        val metadataDeferred = async {
            metadataApi.fetchMetadata()
        }
        val bookingOptionsDeferred = async {
            bookingOptionsCall()
        }

        val metadataResult = metadataDeferred.await()
        val bookingOptionsResult = bookingOptionsDeferred.await()

        if (metadataResult is ApiResult.Success && bookingOptionsResult is ApiResult.Success) {
            ApiResult.success(
                CombinedWithMetaData(
                    metadata = metadataResult.value as MetadataResponseDTO,
                    data = bookingOptionsResult.value
                )
            )
        } else {
            // Booking options come first in the array, then metadata, and the array may still hold
            // one success when only the other call failed.
            combineApiFailures(arrayOf(bookingOptionsResult, metadataResult), failureCombiner)
        }
    }
}
