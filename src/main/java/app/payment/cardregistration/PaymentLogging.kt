/*
 * Declares the logger shared by this package's card-registration code.
 */
package app.payment.cardregistration

import logging.LoggerFactory

internal val logger = LoggerFactory.create {}
