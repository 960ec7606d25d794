/*
 * Bundles the payment methods on offer with the current selection and whether the user made that
 * selection. Its helpers classify the selection by subtype.
 */
package ondemand.booking.presentation

data class BookingPaymentMethodSection(
    val paymentMethods: List<PaymentMethod>,
    val selectedMethod: PaymentMethod?,
    val isUserSelection: Boolean
) {
    /**
     * Set once at construction, so both an empty list and a single-entry list give false.
     */
    val hasMultiplePaymentMethods = paymentMethods.size > 1

    fun isChargeablePaymentMethodSelected() = selectedMethod is PaymentMethod.ChargeablePaymentMethod

    fun isPassesSelected() = selectedMethod is PaymentMethod.Passes

    /**
     * The smart cast works because selectedMethod is a val. The result is true only when a
     * chargeable selection also holds a non-null instrument.
     */
    fun hasWalletCard() = selectedMethod is PaymentMethod.ChargeablePaymentMethod && selectedMethod.chargeablePaymentMethod != null
}
