/*
 * Holds one package-internal logger, created through KotlinLogging, for cart MVI code.
 */
package app.cart.mvi

import mu.KotlinLogging

internal val logger = KotlinLogging.logger {}
