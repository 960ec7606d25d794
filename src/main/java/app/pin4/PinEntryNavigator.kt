/*
 * Callbacks for finishing, retrying or leaving the pin entry screen.
 */
package app.pin4

interface PinEntryNavigator {
    fun onSuccess()

    fun onError()

    fun onRetry()

    fun onDismiss()

    fun showSetupPaymentOption(shouldShowSetupPaymentMethodOption: Boolean)
}
