package app.migration.email

import app.logging.Logger2
import app.logging.LoggerFactory

/**
 * Created once when the file loads and shared by every caller of getDefaultAction.
 */
private val defaultAction = LoggerFactory.create { }

/**
 * @return Default logging action.
 */
fun getDefaultAction(): Logger2 = defaultAction
