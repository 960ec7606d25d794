package app.profile2

import nu.c_2

/**
 * File-private logger; each file creates its own and none are shared.
 */
private val logger = c_2.a {}
