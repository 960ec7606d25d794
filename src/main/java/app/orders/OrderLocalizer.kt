/*
 * Returns localized copies of an order. The order name, each item's names, and each payment's name
 * and details go through Localizations.localize, and copy keeps every other field as it was.
 */
package app.orders

import app.order2.Order
import app.order2.OrderItem
import app.order2.Payment
import localization.Localizations
import localization.localize

fun localizeOrder(localizations: Localizations, order: Order): Order {
    return order.copy(
        name = localizations.localize(order.name),
        itemsWithQuantity = order.itemsWithQuantity.map {
            it.copy(item = localizeOrderItem(localizations, it.item))
        },
        payments = order.payments.map {
            localizePayment(localizations, it)
        }
    )
}

/**
 * A null nameShort stays null; only a value that is present gets localized.
 */
fun localizeOrderItem(localizations: Localizations, orderItem: OrderItem): OrderItem {
    return orderItem.copy(
        name = localizations.localize(orderItem.name),
        nameShort = orderItem.nameShort?.let { localizations.localize(it) }
    )
}

/**
 * Null details stay null, the same way nameShort does for items.
 */
fun localizePayment(localizations: Localizations, payment: Payment): Payment {
    val name = localizations.localize(payment.name)
    val details = payment.details?.let { localizations.localize(it) }
    return payment.copy(name = name, details = details)
}
