package app.payment

/**
 * Vérifie si le moyen de paiement est une carte (CreditCard ou Credit).
 */
fun PaymentMethod.isCard(): Boolean {
    // The when is exhaustive over the sealed type, so a new subtype will not compile until it is
    // classified here. Credit counts as a card; SplitPayment does not.
    return when (this) {
        is PaymentMethod.GooglePayPaymentMethod -> false
        is PaymentMethod.UnstoredCard -> false
        is PaymentMethod.CreditPaymentMethod -> true
        is PaymentMethod.SplitPaymentMethod -> false
        is PaymentMethod.CreditCard -> true
    }
}
