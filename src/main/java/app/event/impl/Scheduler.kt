package app.event.impl

import nu.a_2
import logging.LoggerFactory

/**
 * Created once at file load and shared by every getScheduler() caller.
 */
private val scheduler = LoggerFactory.logger(::emptyUnit)

private fun emptyUnit() {
}

fun getScheduler(): a_2 = scheduler
