/*
 * Singleton holding a KLogger, created when the object is first accessed.
 */
package app.conductor.nav

import mu.KLogger
import logging.LoggerFactory

object DispatcherHolder {
    val dispatcher: KLogger = LoggerFactory.logger {}
}
