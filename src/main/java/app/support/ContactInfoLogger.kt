/*
 * Holds the logger DefaultContactInfoResolver uses when formatting phone numbers.
 */
package app.support

import logging.LoggerFactory

object ContactInfoLogger {

    val logger = LoggerFactory.logger { Unit }
}
