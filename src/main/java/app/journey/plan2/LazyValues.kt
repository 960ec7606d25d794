/*
 * Creates a package-level logger through KotlinLogging.
 */
package app.journey.plan2

import mu.KotlinLogging

val lazyUnit = KotlinLogging.logger { }
