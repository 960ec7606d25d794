/*
 * Creates spans by name; callers may omit attributes, kind and parent, which default to empty
 * attributes, INTERNAL and null.
 */
package app.tracing

import app.attributes.AuthAttributes
import app.attributes.AuthAttributesDefaults
import app.state2.StateProvider

interface Tracer {
    fun createSpan(
        name: String,
        initialAttributes: AuthAttributes = AuthAttributesDefaults.empty(),
        spanKind: SpanKind = SpanKind.INTERNAL,
        parentContext: StateProvider? = null,
    ): Span

    companion object {
        /**
         * NoopTracer is abstract, so an empty anonymous subclass supplies the shared instance.
         */
        val NOOP_TRACER: Tracer = object : NoopTracer() {}
    }
}
