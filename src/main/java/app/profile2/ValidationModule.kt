/*
 * Declares just a file-private logger that KotlinLogging names from this file.
 */
package app.profile2

import mu.KotlinLogging

private val logger = KotlinLogging.logger {}
