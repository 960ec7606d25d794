// Stand-in for the retry builder the app names retry.RetryUpTo, as app/payment/cardregistration/CardRegistrationProcessor
// calls it (its library is not identified: withDelay and maxDelay are not members of rxjava2-extras' RetryWhen). It hands
// on to the RetryWhen stand-in (stubs/com/github/davidmoten/rx2/RetryWhen.kt).
package retry

import com.github.davidmoten.rx2.RetryWhen
import java.util.concurrent.TimeUnit

object RetryUpTo {
    fun withDelay(delay: Long, unit: TimeUnit) = Builder(RetryWhen.delay(delay, unit), unit.toMillis(delay))

    class Builder(private val builder: RetryWhen.Builder, private val delayMs: Long) {
        /** Caps the (fixed) delay between tries. */
        fun maxDelay(max: Long, unit: TimeUnit) = apply { builder.delay(minOf(delayMs, unit.toMillis(max)), TimeUnit.MILLISECONDS) }
        fun retryIf(predicate: (Throwable) -> Boolean) = apply { builder.retryIf(predicate) }
        fun maxRetries(max: Int) = apply { builder.maxRetries(max) }
        fun build() = builder.build()
    }
}
