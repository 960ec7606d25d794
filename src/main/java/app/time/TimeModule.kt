package app.time

import mu.KLogger
import mu.KotlinLogging

/**
 * This one logger serves app.time; ServerTimeSync imports it as module.
 */
internal object TimeModule {
    // Logger of the server time classes.
    val module: KLogger = KotlinLogging.logger {}
}
