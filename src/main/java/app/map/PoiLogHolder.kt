/*
 * Shared KLogger for the POI map store, exposed statically to Java callers.
 */
package app.map

import mu.KLogger
import logging.LoggerFactory

object PoiLogHolder {
    @JvmStatic val logger: KLogger = LoggerFactory.logger {
    }
}
