// Stand-in for rxjava2-extras' com.github.davidmoten.rx2.RetryWhen (the artifact is not served), with the members
// checkout/order/CheckoutOrderBaseViewModel and the top-up order manager call: retryIf, delay, action, maxRetries and
// build, and the ErrorAndDuration the action is given.
package com.github.davidmoten.rx2

import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class RetryWhen private constructor() {
    class ErrorAndDuration(val throwable: Throwable, val durationMs: Long) {
        override fun toString() = "ErrorAndDuration($throwable, $durationMs ms)"
    }

    class Builder internal constructor() {
        private var predicate: (Throwable) -> Boolean = { true }
        private var delayMs = 0L
        private var action: (ErrorAndDuration) -> Unit = {}
        private var maxRetries = Long.MAX_VALUE

        fun retryIf(retryIf: (Throwable) -> Boolean) = apply { predicate = retryIf }
        fun delay(delay: Long, unit: TimeUnit) = apply { delayMs = unit.toMillis(delay) }
        fun action(onRetry: (ErrorAndDuration) -> Unit) = apply { action = onRetry }
        fun maxRetries(max: Int) = apply { maxRetries = max.toLong() }

        /** For retryWhen: each error is retried after the delay while it matches and retries are left, else re-thrown. */
        fun build(): Function<Flowable<Throwable>, Flowable<Any>> = Function { errors ->
            errors.zipWith(Flowable.rangeLong(1, Long.MAX_VALUE), io.reactivex.functions.BiFunction { t: Throwable, n: Long -> t to n })
                .flatMap { (t, n) ->
                    if (!predicate(t) || n > maxRetries) Flowable.error<Any>(t)
                    else {
                        action(ErrorAndDuration(t, delayMs))
                        Flowable.timer(delayMs, TimeUnit.MILLISECONDS).map { it as Any }
                    }
                }
        }
    }

    companion object {
        @JvmStatic fun retryIf(retryIf: (Throwable) -> Boolean) = Builder().retryIf(retryIf)
        @JvmStatic fun delay(delay: Long, unit: TimeUnit) = Builder().delay(delay, unit)
    }
}
