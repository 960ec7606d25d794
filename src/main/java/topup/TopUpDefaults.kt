package topup

import nu.c_2

/**
 * Top-level public val, so one instance is shared by everything importing topup.logger.
 */
val logger = c_2.a.a {}
