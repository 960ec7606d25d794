/*
 * Adapts a Kotlin lambda to RxJava's Predicate for filtering streams.
 */
package cart.validation

import io.reactivex.functions.Predicate

class ActionFilter<T : Any>(
    private val function: (T) -> Boolean
) : Predicate<T> {

    override fun test(t: T): Boolean {
        return function(t)
    }
}
