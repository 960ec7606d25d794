package app.norretor.push

import nu.c_2

/**
 * Package-internal logger for the push handling code.
 */
internal val logger = c_2.a {}
