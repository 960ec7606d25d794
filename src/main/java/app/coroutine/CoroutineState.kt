/*
 * Internal enum whose COROUTINE_SUSPENDED constant backs the public suspension marker.
 */
package app.coroutine

internal enum class CoroutineState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED,
}
