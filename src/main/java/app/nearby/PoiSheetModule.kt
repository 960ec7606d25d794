/*
 * Holds one logger, created through LoggerFactory on first access.
 */
package app.nearby

import logging.LoggerFactory

object PoiSheetModule {
    val sheetProvider = LoggerFactory.create {
        Unit
    }
}
