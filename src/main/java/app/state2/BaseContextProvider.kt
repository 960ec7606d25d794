/*
 * Default context provider whose current() returns the shared empty StateProvider unless
 * overridden.
 */
package app.state2

abstract class BaseContextProvider : ContextProvider {
    override fun current(): StateProvider = StateProvider.empty()
}
