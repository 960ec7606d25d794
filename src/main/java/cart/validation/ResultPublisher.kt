/*
 * Adapts a Kotlin lambda to RxJava's Function for mapping stream items.
 */
package cart.validation

import io.reactivex.functions.Function

class ResultPublisher<T : Any, R : Any>(
    private val function: (T) -> R
) : Function<T, R> {

    override fun apply(t: T): R {
        return function(t)
    }
}
