/*
 * map transforms only Content's value and keeps isRefreshing, while Uninitialized and Loading pass
 * through. valueOrNull returns null for those two states.
 */
package app.state

fun <T, U> UiState<T>.map(mapper: (T) -> U): UiState<U> {
    return when (this) {
        is UiState.Uninitialized -> UiState.Uninitialized
        is UiState.Loading -> UiState.Loading
        is UiState.Content -> UiState.Content(isRefreshing, mapper(value))
    }
}

fun <T> UiState<T>.valueOrNull(): T? {
    return when (this) {
        is UiState.Uninitialized -> null
        is UiState.Loading -> null
        is UiState.Content -> value
    }
}
