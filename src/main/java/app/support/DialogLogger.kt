/*
 * Holds the logger CallSupportDialogController uses when popping an existing dialog.
 */
package app.support

import logging.LoggerFactory

object DialogLogger {

    val logger = LoggerFactory.logger { Unit }
}
