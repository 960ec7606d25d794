/*
 * Logger for tour code; the fragment logs the redirect after completion.
 */
package app.tour2

import mu.KLogger
import mu.KotlinLogging

val defaultTourPrefs: KLogger = KotlinLogging.logger {}
