/*
 * Holds the top-level logger behind HomeController's preferred-provider debug line.
 */
package app.carousel.tickets

import mu.KotlinLogging

val lazyLogger = KotlinLogging.logger {}
