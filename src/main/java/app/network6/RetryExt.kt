package app.network6

import app.annotations.ApiResult
import retry2.Result
import java.io.IOException

suspend fun <T : Any, E : Any> retryNetworkFailure(
    maxRetries: Int = 1,
    v: suspend () -> ApiResult<T, E>
): ApiResult<T, E> = try {
    // The value passed is one more than maxRetries, so the default of 1 passes 2.
    val p = R6.c_2.a(
        R6.c_2.a(
            BookingAdapter,
            R6.a_2.a(50)
        ),
        R6.b_2.a(maxRetries + 1)
    )

    // Error results are rethrown so the retry policy sees the exception
    val block: suspend () -> ApiResult<T, E> = {
        val b = v()
        if (b is ApiResult.Error) {
            // Any exception type is thrown here, but only an IOException is turned back into an
            // error result below; others propagate to the caller.
            throw b.exception
        }
        b
    }
    P6.e_2.a(
        block,
        p
    )
} catch (e: IOException) {
    ApiResult.error(e)
}

suspend fun <T> retryOutNetworkFailure(
    maxRetries: Int = 1,
    v: suspend () -> Result<T>
): Result<T> =
    try {
        // The block only ever returns Success, since a Failure is rethrown.
        val block: suspend () -> Result.Success<T> = {
            when (val r = v()) {
                is Result.Failure -> throw r.exception
                is Result.Success -> r
            }
        }
        P6.e_2.a(
            block,
            R6.c_2.a(
                R6.c_2.a(
                    BookingAdapter,
                    R6.a_2.a(50)
                ),
                R6.b_2.a(maxRetries + 1)
            )
        )
    } catch (e: IOException) {
        // Only an IOException becomes a Failure; other exceptions escape.
        Result.Failure<T>(e)
    }
