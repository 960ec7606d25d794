/*
 * Default provider whose state() returns the shared empty CloseableState unless overridden.
 */
package app.state2

abstract class BaseStateProvider : StateProvider {
    override fun state(): CloseableState = CloseableState.empty()
}
