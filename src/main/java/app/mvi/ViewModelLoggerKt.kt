package app.mvi

import nu.c_2

/**
 * Shared by view models in this package to log their teardown.
 */
internal val viewModelLogger = c_2.a {}
