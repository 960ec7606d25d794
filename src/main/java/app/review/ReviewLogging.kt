/*
 * Shares one package-internal KotlinLogging logger among the review classes.
 */
package app.review

import mu.KotlinLogging

internal val logger = KotlinLogging.logger {}
