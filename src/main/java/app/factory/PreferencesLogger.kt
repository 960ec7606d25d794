package app.factory

import app.logging.Logger2
import logging.LoggerFactory

/**
 * One logger shared at file level across the app.factory package.
 */
val logger: Logger2 = LoggerFactory.create({  })
