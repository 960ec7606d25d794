package app.stop.favorite

import nu.c_2

/**
 * One instance shared by every caller of logger() in this module.
 */
private val storageLogger = c_2.a {}

fun logger() = storageLogger
