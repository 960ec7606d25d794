/*
 * Reads the StateProvider held by a coroutine context's TelemetryElement, or null when the context
 * has no such element.
 */
package app.state2

import kotlin.coroutines.CoroutineContext

public fun CoroutineContext.telemetryContext(): StateProvider? {
    val context: TelemetryElement? = this[TelemetryElement.Key]
    return context?.context
}
