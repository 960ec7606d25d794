/*
 * Declares the logger that TripDetailItem uses for its debug output.
 */
package app.tripdetail

import mu.KotlinLogging

val lazyUnit = KotlinLogging.logger {}
