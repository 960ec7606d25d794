/*
 * Holds a single top-level KotlinLogging logger usable from any code.
 */
package app.tour3

import mu.KotlinLogging

val introTourLogger = KotlinLogging.logger {}
