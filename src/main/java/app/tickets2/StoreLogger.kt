/*
 * Package-wide logger used by the ticket detail store's reducer and stream.
 */
package app.tickets2

import mu.KLogger
import logging.LoggerFactory

val logger: KLogger = LoggerFactory.create { }
