/*
 * File-level logger that the auto-load view model's error handlers use.
 */
package app.wallet.autoload

import logging.LoggerFactory

val logger = LoggerFactory.createLogger {}
