/*
 * Models load state as Uninitialized, Loading, or Content holding a value and a refreshing flag.
 */
package app.state

sealed class UiState<out T> {
    data object Uninitialized : UiState<Nothing>()
    data object Loading : UiState<Nothing>()
    data class Content<out T>(
        val isRefreshing: Boolean,
        val value: T,
    ) : UiState<T>()
}
