/*
 * Declares a single top-level KotlinLogging logger for this package.
 */
package app.welriro.service

import mu.KotlinLogging

val dataLazy = KotlinLogging.logger {}
