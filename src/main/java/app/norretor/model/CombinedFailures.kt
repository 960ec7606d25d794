package app.norretor.model

import app.annotations.ApiResult
import app.util.logging.Logger
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import java.io.IOException

/**
 * Returns only the payload and drops the metadata.
 */
fun <T> ApiResult.ApiResultSuccess<CombinedWithMetaData<T>>.unwrapPayload(): T = value.dto

fun <T> ApiResult.ApiResultSuccess<CombinedWithMetaData<T>>.unwrapMetadata(): MetadataResponseDTO = value.metadataDTO

/**
 * Returns one failure by priority: HTTP, then client, then IO, then other exceptions. An empty
 * array, or one with none of these kinds, yields a RuntimeException failure.
 */
@Suppress("UNCHECKED_CAST")
fun <T> combineApiFailures(
    failureResults: Array<ApiResult<*, SsgHttpError>>,
    logger: Logger? = null
): ApiResult<T, SsgHttpError> {
    // Only the first HTTP failure is returned and later ones are dropped. The cast changes only
    // the erased success type and is not checked.
    failureResults.filterIsInstance<ApiResult.HttpFailure<SsgHttpError>>().run {
        if (isNotEmpty()) {
            val failureResult = first()
            logger?.warn("combineApiFailures", failureResult.error)
            return failureResult as ApiResult<T, SsgHttpError>
        }
    }

    failureResults.filterIsInstance<ApiResult.ClientFailure>().run {
        if (isNotEmpty()) {
            val failureResult = first()
            logger?.info("combineApiFailures", failureResult.cause)
            return failureResult as ApiResult<T, SsgHttpError>
        }
    }

    // IO failures are combined without being logged.
    failureResults.filterIsInstance<ApiResult.IoFailure>().run {
        if (isNotEmpty()) {
            // With three IO failures, the first becomes the cause and the other two are added as
            // suppressed, so none is lost.
            val ioExceptions = map { it.exception }
            val aggregateException = IOException("Aggregate failure", ioExceptions.first()).apply {
                ioExceptions.asSequence().drop(1).forEach(this::addSuppressed)
            }
            return ApiResult.ApiResultCompanion.ioFailure(aggregateException)
        }
    }

    failureResults.filterIsInstance<ApiResult.ExceptionFailure>().run {
        if (isNotEmpty()) {
            val exceptions = map { it.exception }
            // Non-IO exceptions are also wrapped in an IOException, but they are returned as an
            // exception failure.
            val aggregateException = IOException("Aggregate failure", exceptions.first()).apply {
                exceptions.asSequence().drop(1).forEach(this::addSuppressed)
            }
            return ApiResult.ApiResultCompanion.exceptionFailure(aggregateException).also {
                logger?.error("combineApiFailures", it.exception)
            }
        }
    }

    return ApiResult.ApiResultCompanion.exceptionFailure(RuntimeException("Unknown aggregate API failure")).also {
        logger?.error("combineApiFailures", it.exception)
    }
}
