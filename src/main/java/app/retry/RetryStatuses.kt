package app.retry

import kotlin.coroutines.CoroutineContext

/**
 * Returns the RetryStatus that must exist in this context or throw
 */
val CoroutineContext.retryStatus: RetryStatus
    get() = checkNotNull(this[RetryStatus]) {
        "No RetryStatus in context"
    }
