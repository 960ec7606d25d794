/*
 * Holds display-ready fields for one payment method; identifier and name may be null.
 */
package paymentui

import affiliate.image.ImageResource

data class PaymentMethodUI(
    val identifier: Long?,
    val logo: ImageResource,
    val name: String?,
    val description: String,
    val a11yDescription: String
)
