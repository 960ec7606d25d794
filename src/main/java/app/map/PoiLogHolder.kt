package app.map

import app.logging.Logger2
import app.logging.LoggerFactory

/**
 * Logger for PoiMapStore, its epics and its state listener.
 */
object PoiLogHolder {
    @JvmStatic val logger: Logger2 = LoggerFactory.logger {
    }
}
