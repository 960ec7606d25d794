package app.norretor.stop

import logging.LoggerFactory

/**
 * The block passed here only calls unitValue, which does nothing.
 */
val unitSource = LoggerFactory.create {
    unitValue()
}

fun unitValue() {
    // DO NOTHING, DUMMY FUNCTION
}
