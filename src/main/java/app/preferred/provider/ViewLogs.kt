package app.preferred.provider

import logging.AppLogger
import logging.AppLogging

/**
 * One logger shared by the files in this package.
 */
val logger: AppLogger = AppLogging.logger {}
