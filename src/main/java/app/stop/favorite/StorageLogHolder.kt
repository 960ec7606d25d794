/*
 * Exposes a single KotlinLogging logger, created once, through logger().
 */
package app.stop.favorite

import mu.KotlinLogging

private val storageLogger = KotlinLogging.logger {}

fun logger() = storageLogger
