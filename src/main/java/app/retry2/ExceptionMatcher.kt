/*
 * Pairs an exception class with an evaluator. match returns the evaluator's RetryResult only when
 * the throwable is an instance of that class, and returns null otherwise.
 */
package app.retry2

import kotlin.reflect.KClass
import kotlin.reflect.safeCast

class ExceptionMatcher<R : Throwable>(
    val exceptionClass: KClass<R>,
    val evaluator: (R) -> RetryResult,
) {
    fun match(ex: Throwable): RetryResult? {
        val exception = exceptionClass.safeCast(ex)
        return exception?.let {
            evaluator(it)
        }
    }

    companion object
}
