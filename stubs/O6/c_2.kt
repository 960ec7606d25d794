// Stand-in for rxjava2-extras' com.github.davidmoten.rx2.RetryWhen (the artifact is not served), under its short
// name O6.c_2 as checkout/order/CheckoutOrderBaseViewModel calls it: k{..} / builder h{..} = retryIf, h(n, unit) /
// builder e(n, unit) = delay, a{..} = action, g(n) = maxRetries, b() = build; g_2 = ErrorAndDuration.
package O6

import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class c_2 private constructor() {
    class g_2(val throwable: Throwable, val durationMs: Long) {
        override fun toString() = "ErrorAndDuration($throwable, $durationMs ms)"
    }

    class Builder internal constructor() {
        private var predicate: (Throwable) -> Boolean = { true }
        private var delayMs = 0L
        private var action: (g_2) -> Unit = {}
        private var maxRetries = Long.MAX_VALUE

        fun h(retryIf: (Throwable) -> Boolean) = apply { predicate = retryIf }
        fun e(delay: Long, unit: TimeUnit) = apply { delayMs = unit.toMillis(delay) }
        fun a(onRetry: (g_2) -> Unit) = apply { action = onRetry }
        fun g(max: Long) = apply { maxRetries = max }

        /** For retryWhen: each error is retried after the delay while it matches and retries are left, else re-thrown. */
        fun b(): Function<Flowable<Throwable>, Flowable<Any>> = Function { errors ->
            errors.zipWith(Flowable.rangeLong(1, Long.MAX_VALUE), io.reactivex.functions.BiFunction { t: Throwable, n: Long -> t to n })
                .flatMap { (t, n) ->
                    if (!predicate(t) || n > maxRetries) Flowable.error<Any>(t)
                    else {
                        action(g_2(t, delayMs))
                        Flowable.timer(delayMs, TimeUnit.MILLISECONDS).map { it as Any }
                    }
                }
        }
    }

    companion object {
        @JvmStatic fun k(retryIf: (Throwable) -> Boolean) = Builder().h(retryIf)
        @JvmStatic fun h(delay: Long, unit: TimeUnit) = Builder().e(delay, unit)
    }
}
