/*
 * Declares a public logger named tracer, visible outside this module.
 */
package app.map2

import mu.KotlinLogging

val tracer = KotlinLogging.logger {}
