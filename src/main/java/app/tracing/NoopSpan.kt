/*
 * Span base whose calls do nothing and whose context is SpanContext.INVALID; Span.NOOP subclasses
 * it.
 */
package app.tracing

import app.attributes.AuthAttributesKey

abstract class NoopSpan() : Span {
    override val spanContext: SpanContext = SpanContext.INVALID

    override fun <T : Any> setAttribute(key: AuthAttributesKey<T>, value: T) {}

    override fun close() {}

    override fun setStatus(status: StatusCode) {}
}
