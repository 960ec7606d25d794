/*
 * Holds one logger, built by LoggerFactory when the object is first accessed.
 */
package app.webview

import logging.LoggerFactory

object TraceLogHolder {

    val log = LoggerFactory.createLogger {}
}
