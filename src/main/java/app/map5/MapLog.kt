/*
 * Provides two loggers: one at package level and one held by MapLog.
 */
package app.map5

import logging.LoggerFactory
import mu.KotlinLogging

internal val logger = LoggerFactory.createLogger {}

object MapLog {
  val logger = KotlinLogging.logger {}
}
