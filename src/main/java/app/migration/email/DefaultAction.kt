package app.migration.email

import mu.KLogger
import logging.LoggerFactory

/**
 * Created once when the file loads and shared by every caller of getDefaultAction.
 */
private val defaultAction = LoggerFactory.create { }

/**
 * @return Default logging action.
 */
fun getDefaultAction(): KLogger = defaultAction
