/*
 * Describes payment methods for display as a sealed hierarchy: a scan-and-go entry with a balance
 * and a QR state, or a tap card with texts and image URLs. Every variant carries an id, a toolbar
 * title and a type name.
 */
package app.activity.model

sealed class PaymentMethodModel {
    abstract val id: Long
    abstract val toolbarTitle: String
    abstract val typeName: String

    data class ScanGo(
        override val id: Long,
        override val toolbarTitle: String,
        override val typeName: String,
        val balance: String,
        val qrDetails: QrDetails
    ) : PaymentMethodModel() {
        /**
         * QR state is one of four cases, and only Present carries data: the code and its variant.
         * A `when` used as an expression must cover all four.
         */
        sealed class QrDetails {
            object Hidden : QrDetails()
            object Unavailable : QrDetails()
            object Loading : QrDetails()
            data class Present(val code: String, val variant: String) : QrDetails()
        }
    }

    /**
     * Footer is the only optional text on a tap card.
     */
    data class TapCard(
        override val id: Long,
        val title: String,
        val description: String,
        val footer: String?,
        val logoUrl: String,
        val imageUrl: String,
        override val toolbarTitle: String,
        override val typeName: String
    ) : PaymentMethodModel()
}
