package app.result

import com.slack.eithernet.ApiResult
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
    // Only Success runs mapper. Failures carry no value and are passed on as they are, keeping
    // their status, body or error.
    return when (this) {
        is ApiResult.Success -> ApiResult.success(mapper(value))
        is ApiResult.Failure -> this
    }
}
