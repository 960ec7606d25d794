/*
 * Runs a suspending block until it succeeds, asking a policy after each failure whether to stop,
 * retry at once or wait first. Each call runs in a fresh RetryStatus context element, which
 * records the attempt count and the delays.
 */
package retry

import app.retry.RetryStatus
import app.retry.getRetryStatus
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import policy.combine
import policy.fixedDelay
import policy.maxAttempts

private val defaultPolicy: suspend (Failure<Throwable>) -> RetryInstruction = combine(
    fixedDelay(50L),
    maxAttempts(5)
)

public suspend fun <T> (suspend () -> T).retry(
    policy: suspend (Failure<Throwable>) -> RetryInstruction
) = retryWithPolicy(policy, this)

public suspend fun <T> retryWithPolicy(
    policy: suspend (Failure<Throwable>) -> RetryInstruction,
    block: suspend () -> T
): T {
    return withContext(RetryStatus()) {
        lateinit var errorThrownByTry: Throwable

        while (true) {
            try {
                return@withContext block()
            } catch (error: Throwable) {
                // Cancellation is rethrown at once, so it is never passed to the policy or
                // retried.
                if (error is CancellationException) {
                    throw error
                }

                // The policy sees the failure before the attempt count is incremented.
                val delayForNextAttempt = policy(Failure(error))
                errorThrownByTry = error
                val retryStatus = coroutineContext.getRetryStatus()

                retryStatus.incrementAttempt()

                val delayDuration = delayForNextAttempt.delayMillis

                // Any -1 ms instruction equals infinite, so the loop ends and the last error is
                // thrown.
                if (delayForNextAttempt == infinite) {
                    break
                }

                // Any 0 ms instruction equals immediate, so nothing is added to the total delay.
                if (delayForNextAttempt == immediate) {
                    retryStatus.setPreviousDelay(0L)
                } else {
                    delay(delayDuration)
                    retryStatus.setPreviousDelay(delayDuration)
                    retryStatus.addDelay(delayDuration)
                }
            }
        }

        throw errorThrownByTry
    }
}
