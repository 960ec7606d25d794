/*
 * Binds one ordered item and its quantity into a details row: total price, short and full names,
 * an optional icon, an optional origin-to-destination route and an optional promo footer with a
 * negative discount. bindBinding builds root.contentDescription in steps, first from provider,
 * names and price, then appending the spoken route and finally the promo footer and value. Each
 * append reads the text set before it, so the order of these steps sets the order a screen reader
 * speaks. formatRoute gives both the visible arrow form and the spoken form of a route.
 */
package app.orders.ui

import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import app.ext.formatMoney
import app.image.loadUrl
import app.lifecycle.LayoutIds
import app.model.Money
import app.model.minus
import app.orderdetails.State as OrderDetailsState
import app.resources.ResourceIds
import app.ui.binding3.DetailsBinding
import androidx.core.view.ViewCompat
import ui.recycler.binding.ViewBindingItem

data class OrderDetailsItem(
    val orderItemQuantity: OrderDetailsState.OrderUi.ItemUiWithQuantity
) :
    ViewBindingItem<DetailsBinding>() {
    override fun getLayout(): Int = LayoutIds.order_details_item

    /**
     * The row is identified by the item id alone, so the quantity does not change it.
     */
    override fun getId(): Long = orderItemQuantity.item.id

    override fun createBinding(view: View): DetailsBinding {
        return DetailsBinding.bind(view)
    }

    override fun DetailsBinding.bindBinding(position: Int, payloads: List<Any>) {
        // The total is quantity times the unit amount, kept in the item's currency; quantity 3 and
        // amount 250 give 750.
        val price = Money(
            orderItemQuantity.quantity * orderItemQuantity.item.price.amount,
            orderItemQuantity.item.price.currency
        )
        root.contentDescription =
            "${orderItemQuantity.providerName ?: ""} ${orderItemQuantity.item.name} " +
                    "${orderItemQuantity.item.nameShort} ${formatMoney(price)}"
        ViewCompat.setScreenReaderFocusable(root, true)

        subtitleText.setText(
            formatMoney(price)
        )
        hintText.setText(
            orderItemQuantity.item.name
        )
        // A null nameShort clears the title; quantity 2 with name "Pass" shows "2 x Pass", while
        // quantity 1 or less shows the name alone.
        titleText.setText(
            orderItemQuantity.item.nameShort?.let { name ->
                if (orderItemQuantity.quantity > 1)
                    "${orderItemQuantity.quantity} x $name"
                else
                    name
            }
        )
        // The icon is shown and loaded only when a URL exists.
        iconView.isVisible = orderItemQuantity.item.iconUrl != null
        orderItemQuantity.item.iconUrl?.let { iconView.loadUrl(it) }

        val stops = orderItemQuantity.item.stops
        if (stops != null) {
            detailText.isVisible = true
            detailText.text = stops.formatRoute(
                root.context,
                false
            )
            // The spoken route form is appended after a comma, while detailText keeps the arrow
            // form.
            root.contentDescription =
                root.contentDescription.toString() +
                        ", ${
                            stops.formatRoute(
                                root.context,
                                true
                            )
                        }"
        } else {
            detailText.isVisible = false
        }
        val promoInfo = orderItemQuantity.item.itemPromoInfo
        // Footer and value are shown or hidden together, driven by the same promo info.
        footerText.isVisible = promoInfo != null
        valueText.isVisible = promoInfo != null
        if (promoInfo != null) {
            // joinToString with limit 2 keeps the first two codes and appends "..." for the rest,
            // so codes A, B, C give "A, B, ...".
            footerText.text = root.context.getString(
                ResourceIds.order_promo_codes_format,
                promoInfo.promotionCodes.joinToString(", ", limit = 2)
            )

            // The discount is shown as a negative amount
            val promoPrice =
                Money(0, promoInfo.discount.currency).minus(promoInfo.discount)

            valueText.text = formatMoney(promoPrice)

            // Appended last, so the promo is spoken after names, price and route.
            root.contentDescription =
                "${root.contentDescription}, ${footerText.text} ${valueText.text}"
        }
    }

    /**
     * Spoken form fills a string resource with origin and destination; the visible form is "origin
     * → destination".
     */
    private fun OrderDetailsState.OrderUi.ItemStopsInfo.formatRoute(context: Context, isA11y: Boolean) =
        if (isA11y)
            context.getString(ResourceIds.order_stops_a11y_format, origin, destination)
        else
            "$origin \u2192 $destination"
}
