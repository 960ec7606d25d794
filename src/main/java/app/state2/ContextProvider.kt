/*
 * Supplies the current StateProvider; the companion holds one shared default instance.
 */
package app.state2

interface ContextProvider {
    fun current(): StateProvider
    companion object {
        val empty: ContextProvider = object : BaseContextProvider() {}
        fun empty(): ContextProvider = empty
    }
}
