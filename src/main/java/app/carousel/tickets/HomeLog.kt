/*
 * Shared logger the home presenter uses to report favorites sync outcomes.
 */
package app.carousel.tickets

import logging.LoggerFactory

val HomeLog = LoggerFactory.logger { }
