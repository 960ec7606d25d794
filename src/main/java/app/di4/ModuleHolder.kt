package app.di4

import logging.LoggerFactory

// Shared logger for the dependency modules.
val instance = LoggerFactory.createLogger {}
