package app.result

import app.annotations.ApiResult
import app.apiresult.ApiResultCached
import app.apiresult.ApiResultFailure
import app.apiresult.ApiResultHttpError
import app.apiresult.ApiResultOffline
import com.velrilia.ssg.retrofit2.SsgHttpError

/**
 * Maps the value of a successful [ApiResult] to a new type. Every other state is carried over
 * into a new [ApiResult] with the same data.
 *
 * @param T The type of the original value.
 * @param R The type of the transformed value.
 * @param mapper A lambda function to transform the value of type [T] to type [R].
 * @return A new [ApiResult] with the transformed value.
 */
public fun <T: Any, R: Any> ApiResult<T, SsgHttpError>.map(mapper: (T) -> R): ApiResult<R, SsgHttpError> {
    // Only Success runs mapper. Cached and offline values are passed on unmapped, and HTTP errors
    // and failures keep their status, body or error.
    return when (this) {
        is ApiResult.Success -> ApiResult.success(mapper(value))
        is ApiResultCached -> ApiResult.cached(value)
        is ApiResultOffline -> ApiResult.offline(value)
        is ApiResultHttpError -> ApiResult.httpError(status, body)
        is ApiResultFailure -> ApiResult.failure(error)
    }
}
