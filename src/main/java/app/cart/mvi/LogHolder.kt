package app.cart.mvi

import nu.c_2

/**
 * File-level logger for this package; internal keeps it out of other modules.
 */
internal val logger = c_2.a {}
