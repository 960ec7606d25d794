/*
 * One-shot signals the view model emits: the user must log in, or there are no passes.
 */
package app.wallet.barcode

sealed interface ValidationEffect {
    object LoginRequiredEffect : ValidationEffect
    object PassesUnavailableEffect : ValidationEffect
}
