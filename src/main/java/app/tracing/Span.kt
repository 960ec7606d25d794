/*
 * A closeable span exposing its context, typed attributes and a status.
 */
package app.tracing

import app.attributes.AuthAttributesKey
import app.state2.CloseableState

interface Span : CloseableState {
    override fun close()

    val spanContext: SpanContext

    fun <T : Any> setAttribute(key: AuthAttributesKey<T>, value: T)

    fun setStatus(status: StatusCode)

    companion object {
        // NoopSpan is abstract, so an empty anonymous subclass supplies the instance.
        val NOOP: Span = object : NoopSpan() {}
    }
}
