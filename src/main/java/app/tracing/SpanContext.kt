/*
 * A span's trace and span ids as strings plus a validity flag; INVALID is InvalidSpanContext.
 */
package app.tracing

interface SpanContext {
    val traceId: String
    val spanId: String
    val isValid: Boolean

    companion object {
        val INVALID: SpanContext = InvalidSpanContext
    }
}
