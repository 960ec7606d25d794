/*
 * Declares a package-wide logger whose name KotlinLogging derives from the enclosing file class.
 */
package app.auth2

import mu.KotlinLogging

val logger = KotlinLogging.logger {}
