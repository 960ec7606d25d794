/*
 * Provides the package-internal logger the announcement screen uses to report failures.
 */
package announcement

import logging.LoggerFactory

internal val logger = LoggerFactory.logger { }
