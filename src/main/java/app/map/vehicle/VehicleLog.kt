package app.map.vehicle

import nu.a_2
import nu.c_2

/**
 * Shared by the vehicle map code in this package. Being internal, it stays out of other modules.
 */
internal val logger: a_2 = c_2.a {}
