package app.search.stop

import mu.KotlinLogging

/**
 * Logger of this package.
 */
internal val logger = KotlinLogging.logger {}
