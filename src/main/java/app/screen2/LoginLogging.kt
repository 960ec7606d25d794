package app.screen2

import nu.c_2

/**
 * Logger for this package, used by EmailPresenter for state and effect traces.
 */
internal val logger = c_2.a {}
