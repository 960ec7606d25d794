/*
 * Provides the package-level logger that SafeJsonDB uses for migration failures.
 */
package app.favorites2

import mu.KotlinLogging

val logger = KotlinLogging.logger {}
