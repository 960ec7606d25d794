package app.pin

import nu.c_2

/**
 * Package-wide logger that CreatePinController uses for missing or unexpected results.
 */
internal val logger = c_2.a {}
