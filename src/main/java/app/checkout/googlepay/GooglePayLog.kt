/*
 * Provides the module-internal logger that the Google Pay view model's debug and error calls
 * resolve to.
 */
package app.checkout.googlepay

import mu.KotlinLogging

internal val logger = KotlinLogging.logger {}
