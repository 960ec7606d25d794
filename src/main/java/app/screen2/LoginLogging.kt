package app.screen2

import logging.Logger
import logging.Logging

/**
 * Logger for this package, used by EmailPresenter for state and effect traces.
 */
internal val logger: Logger = Logging.logger {}
