/*
 * Models a result that is either still pending or complete with a value.
 */
package app.cache

sealed class Outcome<out T> {
    object Pending : Outcome<Nothing>()
    data class Complete<T>(val result: T) : Outcome<T>()
}
