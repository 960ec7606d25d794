/*
 * Declares one top-level logger shared by this package's network code.
 */
package app.network6

import mu.KotlinLogging

val logger = KotlinLogging.logger { }
