package ondemand.vehicle

import nu.c_2

/**
 * Internal, so other files in this package share it.
 */
internal val logger = c_2.a.a {}
