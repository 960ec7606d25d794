/*
 * Declares a logger visible throughout the package, and TicketValidationObjectRemoteSource logs
 * through it.
 */
package app.di.component

import mu.KLogger
import mu.KotlinLogging

internal val logger: KLogger = KotlinLogging.logger {
}
