package app.norretor.data

import mu.KotlinLogging

/**
 * Logger shared by this package's internal classes, such as NorreTorHttpCacheStorage.
 */
internal val logger = KotlinLogging.logger {}
