package app.paymentoptions

import logging.LoggerFactory

/**
 * Holder class for caching logger instance.
 */
internal object PaymentOptionsLogHolder {

    /**
     * Created once, on first access, and shared by every controller instance.
     */
    val logger = LoggerFactory.create { noOp() }

    private fun noOp() = Unit
}
