// Renamed package app.logging = kotlin-logging as the app names it (see stubs/logging/LoggerFactory.kt):
// LoggerFactory = mu.KotlinLogging, Logger2 used as a type = mu.KLogger.
package app.logging

import mu.KLogger

typealias LoggerFactory = logging.LoggerFactory
typealias Logger2 = KLogger
typealias Logger = KLogger
