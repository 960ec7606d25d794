/*
 * Unwraps an Option to a nullable value; None gives null.
 */
package retry2

fun <T> Option<T>.getOrNull(): T? = when (this) {
    Option.None -> null
    is Option.Some -> value
}
