/*
 * Package-level logger that the view model uses as its state listener.
 */
package app.countrycode

import logging.LoggerFactory

val logger = LoggerFactory.logger { }
