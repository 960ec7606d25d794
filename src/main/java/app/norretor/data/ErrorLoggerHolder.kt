package app.norretor.data

import nu.c_2

/**
 * Logger shared by this package's internal classes, such as NorreTorHttpCacheStorage.
 */
internal val logger = c_2.a {}
