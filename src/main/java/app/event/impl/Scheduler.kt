/*
 * Holds one logger, created once, and hands it to the event service through getScheduler.
 */
package app.event.impl

import mu.KLogger
import logging.LoggerFactory

private val scheduler = LoggerFactory.logger(::emptyUnit)

private fun emptyUnit() {
}

fun getScheduler(): KLogger = scheduler
