/*
 * Holds a private logger exposed through getViewLogger for the view's render methods.
 */
package app.countrycode

import logging.LoggerFactory

private val viewLogger = LoggerFactory.logger {}
fun getViewLogger() = viewLogger
