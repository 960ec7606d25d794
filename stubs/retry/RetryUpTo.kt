// Stand-in for the retry builder the app names retry.RetryUpTo: rxjava2-extras' RetryWhen (not served; stand-in
// stubs/O6/c_2.kt) under the member names app/payment/cardregistration/CardRegistrationProcessor calls.
package retry

import java.util.concurrent.TimeUnit

object RetryUpTo {
    fun withDelay(delay: Long, unit: TimeUnit) = Builder(O6.c_2.h(delay, unit), unit.toMillis(delay))

    class Builder(private val builder: O6.c_2.Builder, private val delayMs: Long) {
        /** Caps the (fixed) delay between tries. */
        fun maxDelay(max: Long, unit: TimeUnit) = apply { builder.e(minOf(delayMs, unit.toMillis(max)), TimeUnit.MILLISECONDS) }
        fun retryIf(predicate: (Throwable) -> Boolean) = apply { builder.h(predicate) }
        fun maxRetries(max: Int) = apply { builder.g(max.toLong()) }
        fun build() = builder.b()
    }
}
