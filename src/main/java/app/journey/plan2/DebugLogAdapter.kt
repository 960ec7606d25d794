/*
 * Wraps a KLogger as a function that sends lazy messages to debug.
 */
package app.journey.plan2

import mu.KLogger

class DebugLogAdapter(private val logger: KLogger) : (() -> Any?) -> Unit {
    override fun invoke(msg: () -> Any?) = logger.debug(msg)
}
