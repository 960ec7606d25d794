package jalbenix

import nu.c_2

/**
 * Package-wide logger. JalbeNixController hands it to its lifecycle logger.
 */
internal val logger = c_2.a.a {}
