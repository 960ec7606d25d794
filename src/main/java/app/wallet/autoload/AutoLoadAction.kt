/*
 * Action hierarchy for the auto-load screen, including the request to cancel auto-load.
 */
package app.wallet.autoload

sealed class AutoLoadAction {
    data object CancelAutoLoad : AutoLoadAction()
}
