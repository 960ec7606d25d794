/*
 * Lists load lifecycle states as singleton objects; only FailureState carries data, an optional
 * error that defaults to null.
 */
package app.wallet2

sealed class LoadState {
    object IdleState : LoadState()
    object LoadingState : LoadState()
    object SucceededState : LoadState()
    object CancelledState : LoadState()
    object ExpiredState : LoadState()

    data class FailureState(val error: Throwable? = null) : LoadState()

    object PendingState : LoadState()
    object RetryState : LoadState()
    object DoneState : LoadState()
}
