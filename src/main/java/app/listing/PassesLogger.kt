package app.listing

import nu.a_2
import nu.c_2

/**
 * Package logger, used by PassesController for page-selection stream errors.
 */
internal val logger: a_2 = c_2.a {}
