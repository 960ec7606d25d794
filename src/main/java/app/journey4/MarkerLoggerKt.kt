/*
 * Package-level logger that MyLocationInJourneyMarker writes its messages to.
 */
package app.journey4

import mu.KotlinLogging

val logger = KotlinLogging.logger { }
