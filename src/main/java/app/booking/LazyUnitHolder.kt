/*
 * Keeps one logger in a file-private object, created when that object is first accessed.
 */
package app.booking

import logging.Logger
import logging.LoggerFactory

private object LazyUnitHolder {
    val lazyUnit: Logger = LoggerFactory.logger {}
}
