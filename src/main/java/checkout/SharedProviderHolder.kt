/*
 * Holds one shared KLogger, built on first access to this object.
 */
package checkout

import mu.KLogger
import logging.LoggerFactory


object SharedProviderHolder {
    val provider: KLogger = LoggerFactory.create { createDefaultValue() }

    fun createDefaultValue(): Unit {
        return Unit
    }
}
