/*
 * Supplies a retry policy function that decides from the failure's cause whether another attempt
 * is made.
 */
package app.network6

import com.github.michaelbull.retry.ContinueRetrying
import com.github.michaelbull.retry.RetryFailure
import com.github.michaelbull.retry.RetryInstruction
import com.github.michaelbull.retry.StopRetrying
import java.io.IOException

/** Keeps retrying on [IOException]s and stops on any other failure. */
object RetryOnIoException : suspend (RetryFailure<Throwable>) -> RetryInstruction {
    override suspend fun invoke(retryFailure: RetryFailure<Throwable>): RetryInstruction {
        // Subclasses such as socket timeouts count as IOException; any other throwable stops
        // retrying at once.
        return when (retryFailure.reason) {
            is IOException -> ContinueRetrying
            else -> StopRetrying
        }
    }
}
