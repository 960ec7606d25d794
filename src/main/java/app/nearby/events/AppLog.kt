package app.nearby.events

import nu.c_2

/**
 * Package-level logger that every class in this package writes through.
 */
val logger = c_2.a {}
