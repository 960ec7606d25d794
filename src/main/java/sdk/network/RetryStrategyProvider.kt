/*
 * Supplies a retry strategy and lets builders set one.
 */
package sdk.network

import sdk.retry.RetryStrategy

interface RetryStrategyProvider {
    val retryStrategy: RetryStrategy

    interface RetryStrategyBuilder {
        fun setRetryStrategy(retryStrategy: RetryStrategy)
    }
}
