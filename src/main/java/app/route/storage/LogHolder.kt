/*
 * Creates one module-visible logger through LoggerFactory with an empty configuration block.
 */
package app.route.storage

import logging.LoggerFactory

internal val logger = LoggerFactory.create { }
