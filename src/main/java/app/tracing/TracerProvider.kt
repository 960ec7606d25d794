/*
 * Hands out a Tracer per scope name; NOOP_PROVIDER yields Tracer.NOOP_TRACER for every scope.
 */
package app.tracing

interface TracerProvider {
    fun getTracer(scope: String): Tracer

    companion object {
        val NOOP_PROVIDER: TracerProvider = object : NoopTracerProvider() {}
    }
}
