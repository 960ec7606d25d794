/*
 * Wraps suspend network calls so that network failures are retried. Each failed result is thrown
 * as an exception so the retry policy can see it, and an IOException left after the last attempt
 * is turned back into a failure result. One variant handles eithernet ApiResult and the other
 * handles retry2 Result.
 */
package app.network6

import com.github.michaelbull.retry.policy.constantDelay
import com.github.michaelbull.retry.policy.limitAttempts
import com.github.michaelbull.retry.policy.plus
import com.github.michaelbull.retry.retry
import com.slack.eithernet.ApiResult
import retry2.Result
import java.io.IOException

suspend fun <T : Any, E : Any> retryNetworkFailure(
    maxRetries: Int = 1,
    v: suspend () -> ApiResult<T, E>
): ApiResult<T, E> = try {
    // maxRetries counts extra attempts, so the default of 1 allows two calls spaced by a constant
    // 50 ms delay.
    val p = RetryOnIoException +
        constantDelay(50) +
        limitAttempts(maxRetries + 1)

    // Error results are rethrown so the retry policy sees the exception
    val block: suspend () -> ApiResult<T, E> = {
        val b = v()
        if (b is ApiResult.Failure.NetworkFailure) {
            throw b.error
        }
        b
    }
    retry(
        p,
        block
    )
} catch (e: IOException) {
    ApiResult.networkFailure(e)
}

suspend fun <T> retryOutNetworkFailure(
    maxRetries: Int = 1,
    v: suspend () -> Result<T>
): Result<T> =
    try {
        val block: suspend () -> Result.Success<T> = {
            when (val r = v()) {
                is Result.Failure -> throw r.exception
                is Result.Success -> r
            }
        }
        retry(
            RetryOnIoException +
                constantDelay(50) +
                limitAttempts(maxRetries + 1),
            block
        )
    } catch (e: IOException) {
        // Only IOException is converted back into Failure; any other throwable raised here leaves
        // the function.
        Result.Failure<T>(e)
    }
