/*
 * Provides the logger the push handler uses for event errors.
 */
package app.norretor.push

import mu.KotlinLogging

internal val logger = KotlinLogging.logger {}
