/*
 * A retry outcome: an error with its FailureReason, a success, or exhaustion.
 */
package app.retry2

sealed class RetryResult {
    data class RetryError(val reason: FailureReason) : RetryResult()
    object Success : RetryResult()
    object Exhausted : RetryResult()
}
