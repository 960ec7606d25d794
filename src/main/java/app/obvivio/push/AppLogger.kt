/*
 * Shared package-wide logger, named by KotlinLogging from this file.
 */
package app.obvivio.push

import mu.KotlinLogging

internal val logger = KotlinLogging.logger {}
