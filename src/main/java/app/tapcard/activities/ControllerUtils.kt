package app.tapcard.activities

import nu.c_2

/**
 * One internal logger shared by every file in this package.
 */
internal val logger = c_2.a {}
internal val <T> T.exhaustive: T get() = this
