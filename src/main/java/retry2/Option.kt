/*
 * Optional value: Some wraps a value, None marks absence.
 */
package retry2

sealed class Option<out T> {
    data class Some<out T>(val value: T) : Option<T>()
    object None : Option<Nothing>()
}
