package app.coroutines

import Tt.K_2
import Tt.f0_2

/**
 * Single process-wide set; each dispatcher is obtained once, when the object is first used.
 */
object DefaultDispatcherSet : DispatcherSet {
    private val mainDispatcher: K_2 = f0_2.Main
    private val ioDispatcher: K_2 = f0_2.IO
    private val unconfinedDispatcher: K_2 = f0_2.Unconfined

    override val unconfined: K_2
        get() = unconfinedDispatcher

    override val main: K_2
        get() = mainDispatcher

    override val defaultDispatcher: K_2 = f0_2.Default

    override val default: K_2
        get() = ioDispatcher
}
