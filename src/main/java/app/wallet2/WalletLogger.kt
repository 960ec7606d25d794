/*
 * Package-level logger used by the wallet syncer and view model.
 */
package app.wallet2

import logging.LoggerFactory

val logger = LoggerFactory.logger {}
