package app.fallback

import logging.Logger2
import logging.LoggerFactory

/**
 * Top-level logger, created once when this file's class initializes.
 */
val fallback: nu.a_2 = LoggerFactory.logger {}
