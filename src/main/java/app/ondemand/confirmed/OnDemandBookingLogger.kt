package app.ondemand.confirmed

import mu.KLogger
import mu.KotlinLogging

/**
 * Package-level logger that the controller passes to MapLifecycleListener.
 */
val logger: KLogger = KotlinLogging.logger { }
