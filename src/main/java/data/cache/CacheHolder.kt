package data.cache

import logging.LoggerFactory

// Logger shared by the cache data sources
val instance = LoggerFactory.logger {}
