/*
 * One-shot UI effects: an error snackbar, a message snackbar, or the move to the confirmation
 * screen.
 */
package app.cancellation

sealed class CancelEffect {

    sealed class SnackbarEffect : CancelEffect() {
        object ErrorSnackbarEffect : SnackbarEffect()

        object MessageSnackbarEffect : SnackbarEffect()
    }

    object ConfirmEffect : CancelEffect()
}
