package app.map

import app.logging.Logger2
import app.logging.LoggerFactory

/**
 * One logger shared by the map classes in this package.
 */
internal object DebugLog {

    val logger: Logger2 = LoggerFactory.logger {}
}
