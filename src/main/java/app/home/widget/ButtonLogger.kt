package app.home.widget

import nu.c_2

/**
 * Package-internal logger for the home button items.
 */
internal val logger = c_2.a {}
