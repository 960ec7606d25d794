/*
 * Persists the last chosen payment method id, where null clears it.
 */
package app.paymentmethods4

interface PaymentMethodStorage {
    fun savePaymentMethodId(paymentMethodId: Long?)

    fun loadPaymentMethodId(): Long?
}
