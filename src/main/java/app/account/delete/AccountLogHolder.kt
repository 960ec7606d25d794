package app.account.delete

import nu.c_2

/**
 * Holds account logger
 */
internal object AccountLogHolder {
    /**
     * Logger for view model state changes and contact info resolve errors.
     */
    val logger = c_2.a { }
}
