/*
 * Adapts a Kotlin lambda to RxJava's Function interface, so apply simply invokes the wrapped
 * function with its argument.
 */
package app.poi

import io.reactivex.functions.Function
import mu.KotlinLogging

val poiState = KotlinLogging.logger {
    createPoiState()
}

private fun createPoiState() {
}

internal class FunctionConsumer<T : Any, U> internal constructor(private val function: (T) -> U) : Function<T, U> {
    override fun apply(t: T): U {
        return function.invoke(t)
    }
}
