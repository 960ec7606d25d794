/*
 * Extends the actions view with a list of payment method IDs as Long values.
 */
package app.paymentmethods3

interface PaymentMethodIdsProvider : PaymentMethodActionsView {

    val paymentMethodIds: List<Long>
}
