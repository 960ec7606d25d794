/*
 * Holds the package-wide logger that DorvoRioViewModel uses for errors and state.
 */
package app.brilaria

import logging.LoggerFactory

val logger = LoggerFactory.logger { }
