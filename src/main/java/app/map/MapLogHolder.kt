/*
 * Holds one shared logger, exposed statically to Java callers.
 */
package app.map

import logging.LoggerFactory

object MapLogHolder {
    @JvmStatic val logger = LoggerFactory.logger {
    }
}
