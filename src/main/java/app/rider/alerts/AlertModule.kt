package app.rider.alerts

import io.github.oshai.kotlinlogging.KotlinLogging

/**
 * The empty lambda names this shared logger after the file's class.
 */
val logger = KotlinLogging.logger {}
