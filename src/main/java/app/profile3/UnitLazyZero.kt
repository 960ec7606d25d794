/*
 * Creates a file-private KotlinLogging logger for code in this file.
 */
package app.profile3

import mu.KotlinLogging

private val logger = KotlinLogging.logger {}
