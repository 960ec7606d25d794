/*
 * Declares the package-internal logger that SignUpViewModel uses for debug output.
 */
package login

import logging.LoggerFactory

internal val logger = LoggerFactory.logger { }
