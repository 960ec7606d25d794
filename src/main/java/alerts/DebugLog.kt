package alerts

import mu.KLogger
import logging.LoggerFactory

/** One logger shared by the rider alerts list's classes in this package (EvmeTraView). */
internal object DebugLog {

    val logger: KLogger = LoggerFactory.logger {}
}
