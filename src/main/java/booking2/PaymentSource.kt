/*
 * A sealed set of payment sources: a credits account, a payment card, a Google Pay token with
 * checkout attributes, or an external payment carrying no data.
 */
package booking2

sealed class PaymentSource {

    internal data class Credits(val creditsAccountId: Long) :
        PaymentSource()

    internal data class PaymentCard(
        val paymentCardIdentfier: Long,
    ) : PaymentSource()

    data object External : PaymentSource()

    internal data class GooglePay(
        val token: String,
        val checkoutOrderAttributesMap: Map<String, String>,
    ) :
        PaymentSource()
}
