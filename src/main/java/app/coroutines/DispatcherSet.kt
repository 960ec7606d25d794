package app.coroutines

import Tt.K_2

/**
 * Dispatchers that coroutine code looks up by role instead of naming a concrete one.
 */
interface DispatcherSet {
    val unconfined: K_2
    val main: K_2
    val defaultDispatcher: K_2
    val default: K_2
}
