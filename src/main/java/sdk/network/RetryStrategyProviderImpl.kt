/*
 * Builds a provider that holds a single retry strategy. The builder keeps the strategy in a
 * DslBuilderProperty seeded with RetryStrategyDefaults.default, and setRetryStrategy overwrites
 * it.
 */
package sdk.network

import sdk.retry.RetryStrategy
import sdk.retry.RetryStrategyDefaults
import sdk.util.DslBuilderProperty

internal class RetryStrategyProviderImpl(override val retryStrategy: RetryStrategy) : RetryStrategyProvider {
    class Builder : RetryStrategyProvider.RetryStrategyBuilder {
        private val retryStrategyProperty = DslBuilderProperty(
            RetryStrategyDefaults.default,
            { config().toBuilderFunction() }
        )

        /**
         * Resolves the property by calling supplier() and then invoking the function it returns.
         */
        fun build(): RetryStrategyProvider
            = RetryStrategyProviderImpl(retryStrategyProperty.supplier()())

        override fun setRetryStrategy(retryStrategy: RetryStrategy)
        {
            retryStrategyProperty.set(retryStrategy)
        }
    }
}
