/*
 * Closeable state type whose companion exposes one shared no-op instance as both property and
 * function.
 */
package app.state2

import java.io.Closeable

interface CloseableState : Closeable {
    companion object {
        val empty: CloseableState = object : BaseCloseableState() {}
        fun empty(): CloseableState = empty
    }
}
