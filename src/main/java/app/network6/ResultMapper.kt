/*
 * Converts an EitherNet API result into a Result: a success carries its value, network and unknown
 * failures carry their throwable, and HTTP failures are wrapped with their status code.
 */
package app.network6

import com.slack.eithernet.ApiException
import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.common.HttpFailureException
import com.velrilia.ssg.retrofit2.SsgHttpError
import mu.KLogger
import retry2.Result

fun <T : Any> ApiResult<out T, SsgHttpError>.toResult(klogger: KLogger? = null): Result<T> = when (this) {
    is ApiResult.Success -> Result.Success(value)
    is ApiResult.Failure.NetworkFailure -> Result.Failure(error)
    is ApiResult.Failure.UnknownFailure -> Result.Failure(error)
    is ApiResult.Failure.HttpFailure -> Result.Failure(HttpFailureException(code, error))
    is ApiResult.Failure.ApiFailure -> {
        // API failures always become an ApiException without the error body; the error, when
        // present, is only written to the optional logger at debug level.
        val error = error
        if (error != null) {
            klogger?.debug { describeFailure(this) }
        }
        Result.Failure(ApiException(null))
    }
}

private fun describeFailure(result: ApiResult<*, SsgHttpError>): String {
    val error = (result as ApiResult.Failure.ApiFailure).error
    val errCode = error?.errorCode
    return "Failure result with ${result} . and error code${errCode}"
}
