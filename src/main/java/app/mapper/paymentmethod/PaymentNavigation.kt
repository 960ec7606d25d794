/*
 * Navigation callbacks the payment menu presenter uses; PaymentMenuController implements them.
 */
package app.mapper.paymentmethod

interface PaymentNavigation {

    fun navigateBack()

    fun openUrl(navigationUrl: String)
}
