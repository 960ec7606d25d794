/*
 * Module-internal logger for state machine debug messages, such as clear().
 */
package app.mvi

import mu.KotlinLogging

internal val stateMachineLogger = KotlinLogging.logger {}
