package jalbenix

import mu.KotlinLogging

/**
 * Package-wide logger. JalbeNixController hands it to its lifecycle logger.
 */
internal val logger = KotlinLogging.logger {}
