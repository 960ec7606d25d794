/*
 * Supplies the app's DispatcherSet from the kotlinx.coroutines Dispatchers singletons, so callers
 * reach dispatchers through the interface rather than through Dispatchers directly.
 */
package app.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DefaultDispatcherSet : DispatcherSet {
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    private val unconfinedDispatcher: CoroutineDispatcher = Dispatchers.Unconfined

    override val unconfined: CoroutineDispatcher
        get() = unconfinedDispatcher

    override val main: CoroutineDispatcher
        get() = mainDispatcher

    override val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default

    /**
     * Yields the IO dispatcher, not Dispatchers.Default; that one is exposed as defaultDispatcher.
     */
    override val default: CoroutineDispatcher
        get() = ioDispatcher
}
