package app.account.delete

import mu.KotlinLogging

/**
 * Holds account confirmation logger
 */
internal object ConfirmationLogHolder {
    /**
     * Logger used when restarting the activity after account deletion.
     */
    val logger = KotlinLogging.logger { }
}
