package app.validation

import logging.LoggerFactory

internal object VixBarcodeLog {
    /**
     * Shared by VixBarcodeValidation for decode warnings.
     */
    internal val logger = LoggerFactory.logger { }
}
