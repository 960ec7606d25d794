/*
 * Picks one result to stand for a batch of failed API calls, checking failure kinds in a fixed
 * order: HTTP, then API, then network, then unknown. HTTP and API failures return the first match
 * unchanged. Network and unknown failures merge all their exceptions into one IOException. The
 * extensions pull payload or metadata from a successful combined response.
 */
package app.norretor.model

import com.slack.eithernet.ApiResult
import mu.KLogger as Logger
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import java.io.IOException

fun <T> ApiResult.Success<CombinedWithMetaData<T>>.unwrapPayload(): T = value.dto

fun <T> ApiResult.Success<CombinedWithMetaData<T>>.unwrapMetadata(): MetadataResponseDTO = value.metadataDTO

@Suppress("UNCHECKED_CAST")
fun <T : Any> combineApiFailures(
    failureResults: Array<ApiResult<*, SsgHttpError>>,
    logger: Logger? = null
): ApiResult<T, SsgHttpError> {
    // This kind is checked first, so an HTTP failure wins over later entries; for example,
    // [NetworkFailure, HttpFailure] returns the HttpFailure.
    failureResults.filterIsInstance<ApiResult.Failure.HttpFailure<SsgHttpError>>().run {
        if (isNotEmpty()) {
            val failureResult = first()
            logger?.warn("combineApiFailures", failureResult.error)
            return failureResult as ApiResult<T, SsgHttpError>
        }
    }

    failureResults.filterIsInstance<ApiResult.Failure.ApiFailure<SsgHttpError>>().run {
        if (isNotEmpty()) {
            val failureResult = first()
            logger?.info("combineApiFailures", failureResult.error)
            return failureResult as ApiResult<T, SsgHttpError>
        }
    }

    failureResults.filterIsInstance<ApiResult.Failure.NetworkFailure>().run {
        if (isNotEmpty()) {
            val ioExceptions = map { it.error }
            // The first exception becomes the cause and the rest are added as suppressed, so three
            // network failures give one cause and two suppressed.
            val aggregateException = IOException("Aggregate failure", ioExceptions.first()).apply {
                ioExceptions.asSequence().drop(1).forEach(this::addSuppressed)
            }
            return ApiResult.networkFailure(aggregateException)
        }
    }

    failureResults.filterIsInstance<ApiResult.Failure.UnknownFailure>().run {
        if (isNotEmpty()) {
            val exceptions = map { it.error }
            val aggregateException = IOException("Aggregate failure", exceptions.first()).apply {
                exceptions.asSequence().drop(1).forEach(this::addSuppressed)
            }
            return ApiResult.unknownFailure(aggregateException).also {
                logger?.error("combineApiFailures", it.error)
            }
        }
    }

    // Reached when the array is empty or holds none of the four failure kinds.
    return ApiResult.unknownFailure(RuntimeException("Unknown aggregate API failure")).also {
        logger?.error("combineApiFailures", it.error)
    }
}
