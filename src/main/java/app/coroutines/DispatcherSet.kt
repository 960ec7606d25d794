/*
 * Groups the coroutine dispatchers callers need behind one interface, so implementations can swap
 * them.
 */
package app.coroutines

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherSet {
    val unconfined: CoroutineDispatcher
    val main: CoroutineDispatcher
    val defaultDispatcher: CoroutineDispatcher
    val default: CoroutineDispatcher
}
