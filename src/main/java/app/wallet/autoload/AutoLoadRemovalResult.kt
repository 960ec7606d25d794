/*
 * One-off outcomes of loading or removing auto-load, emitted as view model effects.
 */
package app.wallet.autoload

sealed class AutoLoadRemovalResult {
    data object AutoLoadRemoved : AutoLoadRemovalResult()
    data object Error : AutoLoadRemovalResult()

}
