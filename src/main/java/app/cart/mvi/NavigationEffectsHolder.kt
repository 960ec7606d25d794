package app.cart.mvi

import logging.LoggerFactory

// Logs navigation effects handled by the cart controller.
internal object NavigationEffectsHolder {
    /**
     * One logger shared by the cart controller's effect and picker callbacks.
     */
    val effectsRelay = LoggerFactory.logger {}

}
