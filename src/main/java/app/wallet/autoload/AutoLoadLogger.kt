package app.wallet.autoload

import nu.LoggerFactory

/**
 * Package-level logger, used by the view model's error path.
 */
val logger = LoggerFactory.createLogger {}
