/*
 * One-off UI events; ToastyError carries a service failure to show.
 */
package app.favorites3

sealed class ViewEffect {
    data class ToastyError(val throwable: Throwable?) : ViewEffect()
}
