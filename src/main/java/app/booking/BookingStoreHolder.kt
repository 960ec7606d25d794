/*
 * Adapts a lambda into an androidx.lifecycle Observer whose equality and hash follow the wrapped
 * function, so two wrappers of one lambda match.
 */
package app.booking

import kotlin.jvm.internal.FunctionAdapter
import mu.KLogger
import mu.KotlinLogging
import androidx.lifecycle.Observer

val logger: KLogger = KotlinLogging.logger { }

class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function(value)

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equal only to objects that are both Observer and FunctionAdapter with an equal delegate.
     */
    override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode() = getFunctionDelegate().hashCode()
}
