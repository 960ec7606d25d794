/*
 * Provides one top-level logger for this package's report-problem debug messages.
 */
package app.support.model

import mu.KotlinLogging

val logger = KotlinLogging.logger {}
