/*
 * Creates one package-internal logger when the file loads, and getGlobalState returns that
 * instance.
 */
package app.organizations

import mu.KLogger
import logging.LoggerFactory

private val globalState = LoggerFactory.create { }

internal fun getGlobalState(): KLogger = globalState
