package app.retry

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import retry.saturatedAdd

/**
 * Status information for the retry loop
 */
public class RetryStatus(
    attempt: Int = 0,
    previousDelay: Long = 0,
    cumulativeDelay: Long = 0,
) : AbstractCoroutineContextElement(RetryStatus) {

    /**
     * The companion is the context key, so context[RetryStatus] finds this element.
     */
    public companion object Key2 : CoroutineContext.Key<RetryStatus>

    /**
     * Number of requests attempted
     */
    public var attempt: Int = attempt
        set(value) {
            // An invalid value throws IllegalArgumentException and leaves the field unchanged; the
            // same applies to the delay setters.
            require(value >= 0) { "attempt must be non-negative: $value" }
            field = value
        }

    /**
     * The previous amount of time spent waiting to retry for
     */
    public var previousDelay: Long = previousDelay
        set(value) {
            require(value >= 0L) { "previousDelay must be non-negative: $value" }
            field = value
        }

    /**
     * The total and cumulative delay incurred by retrying
     */
    public var cumulativeDelay: Long = cumulativeDelay
        set(value) {
            require(value >= 0L) { "cumulativeDelay must be non-negative: $value" }
            field = value
        }

    /**
     * Increments the number of attempts by one
     */
    public fun incrementAttempt() {
        // Goes through the setter; at Int.MAX_VALUE the increment wraps negative and throws.
        attempt++
    }

    /**
     * Adds [delayMillis] to the cumulative delay
     */
    public fun addDelay(delayMillis: Long) {
        // Negative delays are rejected. Only cumulativeDelay changes here, while
        // previousDelay is left as it is.
        require(delayMillis >= 0L) { "delayMillis must be non-negative: $delayMillis" }
        cumulativeDelay = cumulativeDelay.saturatedAdd(delayMillis)
    }

    override fun toString(): String =
        "RetryStatus(attempt=$attempt, previousDelay=$previousDelay, cumulativeDelay=$cumulativeDelay)"
}
