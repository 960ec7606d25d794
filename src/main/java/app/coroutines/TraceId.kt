/*
 * Reads the trace id from a coroutine context, falling back to "unknown".
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext

fun CoroutineContext.currentTraceId(): String {
    val element = this[TraceIdElement.Key]
    return element?.traceId ?: "unknown"
}
