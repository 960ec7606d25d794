/*
 * Defines the top-level logger that StopFavoriteRepository passes to its FavoriteRepository
 * constructor.
 */
package app.stop.favorite

import mu.KLogger
import logging.LoggerFactory

val cache: KLogger = LoggerFactory.create { Unit }
