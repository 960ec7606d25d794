/*
 * A closed set of payment option kinds; each data object prints its own name.
 */
package app.paymentmethods3

sealed class PaymentOption {
    data object Cashless : PaymentOption()
    data object WithCashOption : PaymentOption()
    data object MultiplePaymentOptions : PaymentOption()
    data object NotSupported : PaymentOption()
}
