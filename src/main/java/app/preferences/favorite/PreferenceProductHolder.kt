@file:JvmName("PreferenceProductHolder")

package app.preferences.favorite

import logging.Logger2
import logging.LoggerFactory
import state.LogoutState

/**
 * Holder built by LoggerFactory from the LogoutState returned by createState().
 */
@JvmField
val lazyState: Logger2 = LoggerFactory.create { createState() }

/**
 * Returns the holder built for LogoutState.
 * @return holder for the LogoutState instance
 */
fun getLazyState(): Logger2 = lazyState

/**
 * Returns the LogoutState instance.
 * @return LogoutState instance
 */
fun createState(): LogoutState {
    // Returns the LogoutState object itself rather than building one, so every call yields the
    // same instance.
    return LogoutState
}
