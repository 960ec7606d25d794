/*
 * Supplies CloseableState instances; the companion offers one shared default whose state is empty.
 */
package app.state2

interface StateProvider {
    fun state(): CloseableState
    companion object {
        val empty: StateProvider = object : BaseStateProvider() {}
        fun empty(): StateProvider = empty
    }
}
