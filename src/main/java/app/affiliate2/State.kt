/*
 * Screen state. isLoading drives the loading view's visibility.
 */
package app.affiliate2

data class State(
    val isLoading: Boolean,
)
