package app.map

import logging.Logger2
import logging.LoggerFactory

/**
 * Logger for PoiMapStore, its epics and its state listener.
 */
object PoiLogHolder {
    @JvmStatic val logger: Logger2 = LoggerFactory.logger {
    }
}
