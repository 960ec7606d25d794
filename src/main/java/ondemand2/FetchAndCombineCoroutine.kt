/*
 * Runs combineMetadataCoroutine on Dispatchers.IO, so both concurrent calls and their children
 * start on the IO pool. The caller resumes on its own dispatcher once the combined result or
 * failure is ready.
 */
package ondemand2

import app.norretor.model.CombinedWithMetaData
import mu.KLogger
import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import metadata.MetadataApi

suspend fun fetchAndCombineCoroutine(
    errorHandler: KLogger,
    metadataApi: MetadataApi,
    bookingApiCall: suspend () -> ApiResult<BookingResponseDTO, SsgHttpError>
): ApiResult<CombinedWithMetaData<BookingResponseDTO>, SsgHttpError> =
    withContext(Dispatchers.IO) {
        combineMetadataCoroutine(errorHandler, metadataApi, bookingApiCall)
    }
