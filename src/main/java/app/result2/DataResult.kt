/*
 * Separates the state with no outcome yet, Idle, from a finished Result.
 */
package app.result2

import retry2.Result

sealed class DataResult<out T> {

    object Idle : DataResult<Nothing>()
    data class Complete<T>(val result: Result<T>) : DataResult<T>()
}
