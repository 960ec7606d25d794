package app.result

import kotlinx.coroutines.CancellationException
import retry2.Result

/**
 * Runs [block] and gives its value as a [Result]: what it throws (cancellation excepted, which is passed on)
 * becomes a Failure, so a caller can run a step whose failure it does not act on.
 */
suspend fun <T> execute(block: suspend () -> T): Result<T> =
    try {
        Result.Success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.Failure(e)
    }
