/*
 * Sealed loading marker with a single Loading case that holds no data.
 */
package checkout

sealed class LoadingState {
    data object Loading : LoadingState()
}
