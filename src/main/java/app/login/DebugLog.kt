package app.login

import nu.a_2
import nu.c_2

/**
 * Top-level, so every file in package app.login shares this one logger.
 */
val logger: a_2 = c_2.a {}
