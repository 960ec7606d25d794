package app.paymentmethods3

import app.payment.PaymentMethod

/**
 * Defines the responsibilities for a class to support navigating around a [PaymentMethodsController] instance.
 */
interface PaymentMethodsNavigator {
    fun showPaymentOptions()
    fun showRemovePaymentMethodDialog(paymentMethod: PaymentMethod)
    fun navigateToAddFunds()
    fun navigateToTopUp()
    fun navigateToAddPaymentMethod()
    fun popController()
    /**
     * Hands the chosen method back to the caller and closes the screen.
     */
    fun returnSelectedPaymentMethod(paymentMethod: PaymentMethod)
    fun showSetFavoriteDialog()
    fun showBottomSheet()
    fun navigateToSignUp()
}
