/*
 * Holds one package-level logger; the history list controller writes its debug messages through
 * it.
 */
package app.history.screen

import mu.KotlinLogging

val logger = KotlinLogging.logger {}
