/*
 * Role of a span; Tracer.createSpan uses INTERNAL when no kind is given.
 */
package app.tracing

enum class SpanKind {
    INTERNAL,
    CLIENT,
    SERVER,
}
