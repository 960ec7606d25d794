/*
 * Carries a Span inside a coroutine context under its companion Key, which is how currentSpan
 * finds it. Adding another element with the same key replaces it, so a context holds at most one.
 */
package app.tracing

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class TraceSpanContextElement(val span: Span) : AbstractCoroutineContextElement(TraceSpanContextElement) {
    internal companion object Key : CoroutineContext.Key<TraceSpanContextElement>

    /**
     * Two elements are equal when their spans are equal, matching hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TraceSpanContextElement) return false
        return span == other.span
    }

    override fun hashCode(): Int {
        return span.hashCode()
    }

    override fun toString(): String {
        return "TraceSpanContextElement($span)"
    }
}
