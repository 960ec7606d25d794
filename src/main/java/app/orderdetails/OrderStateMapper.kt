/*
 * Turns a loaded Order into the OrderUi display model. Every price is converted to money, and the
 * given provider name is copied onto each item.
 */
package app.orderdetails

import affiliate.image.ImageResource
import app.order2.Order
import app.orderdetails.State as State2
import app.payment3.totalToMoney
import app.theme.AppColors

internal fun Order.toOrderState(providerName: String) =
    State2.OrderUi(
        id = id,
        state = state,
        createdAt = createdAt,
        items =
            itemsWithQuantity.map { quantifiedItem ->
                val quantity = quantifiedItem.quantity
                val item = quantifiedItem.item
                State2.OrderUi.ItemUiWithQuantity(
                    providerName = providerName,
                    quantity = quantity,
                    item = State2.OrderUi.ItemUi(
                        id = item.id,
                        price = item.price.totalToMoney(),
                        name = item.name,
                        nameShort = item.nameShort,
                        iconUrl = item.iconUrl,
                        stops = item.stops?.let {
                            State2.OrderUi.ItemStopsInfo(
                                origin = it.origin.name,
                                destination = it.destination.name
                            )
                        },
                        itemPromoInfo = item.discountOverrides?.let {
                            State2.OrderUi.ItemPromoInfo(
                                discount = it.discount.totalToMoney(),
                                promotionCodes = item.promotions.map { it.code }
                            )
                        }
                    )
                )
            },
        totalPrice = discountOverrides?.discountedPrice?.totalToMoney()
            ?: price.totalToMoney(),
        paymentMethods = payments
            .map { payment ->
                val paidAmount = if (payments.size > 1) payment.amount.totalToMoney() else null
                OrderPaymentMethod(
                    amount = paidAmount,
                    payment = payment,
                    icon = ImageResource(
                        url = payment.iconUrl,
                        fallback = AppColors.paymentIconPlaceholder
                    )
                )
            },
        promoDiscount = discountOverrides?.discount?.totalToMoney()
    )
