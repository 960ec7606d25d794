package alerts

import app.logging.Logger2
import app.logging.LoggerFactory

/** One logger shared by the rider alerts list's classes in this package (EvmeTraView). */
internal object DebugLog {

    val logger: Logger2 = LoggerFactory.logger {}
}
