/*
 * Base state whose close does nothing, for states that hold no resources.
 */
package app.state2

abstract class BaseCloseableState: CloseableState {
    override fun close() = Unit
}
