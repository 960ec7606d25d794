package app.screen2

import nu.c_2

object ResetPasswordLogger {
    /**
     * Shared by the store for state changes and reset results.
     */
    internal val logger = c_2.a { }
}
