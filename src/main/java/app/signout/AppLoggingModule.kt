package app.signout

import nu.c_2

internal object AppLoggingModule {
    /**
     * Shared logger for the sign-out code and ActivityTaskRelauncher.
     */
    val logger = c_2.a.a {}
}
