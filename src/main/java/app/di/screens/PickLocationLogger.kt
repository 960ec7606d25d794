/*
 * Exposes a single shared logger for the pick-location screen's debug output.
 */
package app.di.screens

import mu.KLogger
import mu.KotlinLogging

val pickLocationLogger: KLogger = KotlinLogging.logger {}
