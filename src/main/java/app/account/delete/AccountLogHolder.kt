package app.account.delete

import mu.KotlinLogging

/**
 * Holds account logger
 */
internal object AccountLogHolder {
    /**
     * Logger for view model state changes and contact info resolve errors.
     */
    val logger = KotlinLogging.logger { }
}
