/*
 * Bundles payment cards and credits accounts into one value.
 */
package payment

data class PaymentMethods(
    val paymentCards: List<Card>,
    val creditsAccounts: List<CreditsAccount>,
)
