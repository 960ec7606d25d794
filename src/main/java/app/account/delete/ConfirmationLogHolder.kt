package app.account.delete

import nu.c_2

/**
 * Holds account confirmation logger
 */
internal object ConfirmationLogHolder {
    /**
     * Logger used when restarting the activity after account deletion.
     */
    val logger = c_2.a { }
}
