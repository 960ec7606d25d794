package app.map

import logging.Logger2
import logging.LoggerFactory

/**
 * Logger for map sheet controllers such as PoiDetailsSheetController.
 */
object MapLogHolder {
    @JvmStatic val logger: Logger2 = LoggerFactory.logger {
    }
}
