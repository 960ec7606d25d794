/*
 * Package-wide logger for app.internal; MoreFragment logs unhandled menu items through it.
 */
package app.internal

import mu.KotlinLogging

val logger = KotlinLogging.logger {}
