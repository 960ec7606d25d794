package app.nearby

import app.logging.Logger2
import app.logging.LoggerFactory

/**
 * Top-level logger, created once when this file's class is initialized.
 */
val sheetProvider: Logger2 = LoggerFactory.create {
    Unit
}
