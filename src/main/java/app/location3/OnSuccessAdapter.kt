package app.location3

import m9.g_2

/**
 * Lets a Kotlin lambda act as a g_2 listener; the result, possibly null, is passed on unchanged.
 */
class OnSuccessAdapter(private val function: Function1<Any?, Unit>) : g_2 {
    override fun onSuccess(result: Any?) {
        function.invoke(result)
    }
}
