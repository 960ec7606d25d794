/*
 * Carries an order request. The password and location may be null, and the lists may be empty.
 */
package app.order2

import app.location2.Location2

public data class PlaceOrder(
    public val items: List<ProductConfiguration>,
    public val paymentParts: List<PaymentPart>,
    public val password: String?,
    public val location: Location2?,
    public val promotionCodes: List<String>,
)
