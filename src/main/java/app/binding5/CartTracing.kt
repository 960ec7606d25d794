package app.binding5

import logging.Logger
import logging.Logging

/**
 * Logger for this package, used by CartPresenter for effect traces.
 */
internal val logger: Logger = Logging.logger {}
