/*
 * Callbacks the view uses to leave the screen or show a retryable error; the controller implements
 * them.
 */
package qrcode

interface QrCodeNavigation {
    fun showError(titleResId: Int, messageResId: Int, onRetry: () -> Unit)
    fun navigateBack()
}
