package app.profile3

import nu.c_2

/**
 * File-private logger, visible only within this file's declarations.
 */
private val logger = c_2.a.a {}
