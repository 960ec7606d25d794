/*
 * Holds one way an order was paid, shown as a payment row.
 */
package app.orderdetails

import affiliate.image.ImageResource
import app.model.Money
import app.order2.Payment

data class OrderPaymentMethod(
    val amount: Money?,
    val payment: Payment,
    val icon: ImageResource,
)
