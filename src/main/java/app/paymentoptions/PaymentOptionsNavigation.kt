/*
 * Callbacks the presenter uses to hand selection and dismissal out.
 */
package app.paymentoptions

interface PaymentOptionsNavigation {

    fun onPaymentOptionSelected(paymentOption: WalletOption)

    fun onDismiss()
}
