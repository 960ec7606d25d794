/*
 * Adapts a logger into a function that logs lazy messages at debug level.
 */
package jalbenix

import mu.KLogger

private class DebugLogReference(private val logger: KLogger) : (() -> Any?) -> Unit {

    override fun invoke(message: () -> Any?) {
        logger.debug(message)
    }
}
