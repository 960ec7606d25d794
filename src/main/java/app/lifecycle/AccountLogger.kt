/*
 * Declares one module-internal logger, shared by the account sync lifecycle code.
 */
package app.lifecycle

import mu.KotlinLogging

internal val ACCOUNT_LOGGER = KotlinLogging.logger {}
