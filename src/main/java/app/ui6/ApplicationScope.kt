/*
 * Module-internal logger created through kotlin-logging's lambda factory, separate from the
 * activity logger.
 */
package app.ui6

import mu.KotlinLogging

internal val applicationScope = KotlinLogging.logger {}
