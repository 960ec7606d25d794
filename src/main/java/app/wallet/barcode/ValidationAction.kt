/*
 * Base action type for the screen: ResetAction keeps the current state, and DismissAction returns
 * the screen to loading.
 */
package app.wallet.barcode

sealed interface ValidationAction {
    object ResetAction : ValidationAction
    object DismissAction : ValidationAction
}
