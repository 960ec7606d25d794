/*
 * Passes lazily built messages from a function call to Logger2's debug.
 */
package checkout

import logging.Logger2

class DebugLogFunction(private val logger: Logger2) : Function1<Function0<Any>, Unit> {
    override fun invoke(message: Function0<Any>) {
        logger.debug(message)
    }
}
