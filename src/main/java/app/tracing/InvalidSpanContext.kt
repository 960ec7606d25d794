/*
 * Fixed span context whose isValid is false, shared as SpanContext.INVALID.
 */
package app.tracing

internal object InvalidSpanContext : SpanContext {
    override val spanId: String = "0000000000000000"
    override val traceId: String = "00000000000000000000000000000000"
    override val isValid: Boolean = false
}
