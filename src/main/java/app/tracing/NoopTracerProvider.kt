/*
 * TracerProvider base returning Tracer.NOOP_TRACER for any scope string.
 */
package app.tracing

abstract class NoopTracerProvider() : TracerProvider {
    override fun getTracer(scope: String): Tracer = Tracer.NOOP_TRACER
}
