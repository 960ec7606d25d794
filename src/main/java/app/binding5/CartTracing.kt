/*
 * Declares the package-level logger that CartPresenter uses for effects.
 */
package app.binding5

import logging.LoggerFactory

internal val logger = LoggerFactory.logger {}
