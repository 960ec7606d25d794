/*
 * Carries a trace id in a coroutine context, looked up by its companion Key.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext

class TraceIdElement(val traceId: String) : CoroutineContext.Element {
    override val key: CoroutineContext.Key<*> get() = Key

    companion object Key : CoroutineContext.Key<TraceIdElement>
}
