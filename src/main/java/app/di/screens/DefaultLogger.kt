/*
 * Exposes a single shared logger for this package's classes to write debug output.
 */
package app.di.screens

import mu.KLogger
import mu.KotlinLogging

val defaultLogger: KLogger = KotlinLogging.logger {}
