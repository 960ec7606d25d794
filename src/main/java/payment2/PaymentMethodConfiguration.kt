/*
 * Holds a single flag telling whether split payments are supported.
 */
package payment2

data class PaymentMethodConfiguration(
        val splitPaymentsSupport: Boolean
)
