/*
 * Returns the span of the context's TraceSpanContextElement, or null when none is present.
 */
package app.tracing

import kotlin.coroutines.CoroutineContext

fun CoroutineContext.currentSpan(): Span? = this[TraceSpanContextElement]?.span
