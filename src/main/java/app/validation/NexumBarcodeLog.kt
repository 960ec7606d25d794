package app.validation

import logging.LoggerFactory

internal object NexumBarcodeLog {
    /**
     * Shared by NexumBarcodeValidation for decode warnings.
     */
    internal val logger = LoggerFactory.logger { }
}
