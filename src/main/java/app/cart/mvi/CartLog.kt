/*
 * Shared logger that the cart view uses for its debug and error output.
 */
package app.cart.mvi

import logging.LoggerFactory

object CartLog {
    val logger = LoggerFactory.logger { /* no-op */ }
}
