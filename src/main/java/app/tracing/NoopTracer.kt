/*
 * Tracer base that ignores all arguments and returns the shared Span.NOOP on every createSpan
 * call.
 */
package app.tracing

import app.attributes.AuthAttributes
import app.state2.StateProvider

abstract class NoopTracer() : Tracer {
    override fun createSpan(
        name: String,
        initialAttributes: AuthAttributes,
        spanKind: SpanKind,
        parentContext: StateProvider?,
    ): Span = Span.NOOP
}
