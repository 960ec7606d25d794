/*
 * Converts an OrderOverview into a WalletItemModel for the wallet list. It fills in the id, name,
 * a line-item summary, a localized creation-date string and the icon URL, and leaves the other
 * fields null. The form of the summary depends on how many item lines the order has. Every form
 * ends with, or consists only of, the order's formatted total price.
 */
package wallet

import android.app.Application
import app.datetime.formatDateTimeOrPlaceholder
import app.ext.currentLocale
import app.ext.formatCurrency
import app.order2.OrderOverview
import app.order2.OrderOverviewItemQuantity
import app.resources.ResourceIds
import app.wallet.items.WalletItemModel
import com.velrilia.app.base.utils.entity.PriceDTO

/**
 * Mapps [OrderOverview] to
 * [WalletItemModel].
 */

class WalletItemMapperImpl(private val application: Application) : WalletItemMapper<OrderOverview> {
    private val resources = application.resources

    override fun map(order: OrderOverview): WalletItemModel {
        val name = order.name
        val itemsText = formatItemsAsString(order)

        return WalletItemModel(
            order.id,
            name,
            itemsText,
            resources.getString(
                ResourceIds.wallet_item_date,
                order.createdAt.formatDateTimeOrPlaceholder(
                    application,
                    application.currentLocale()
                )
            ),
            null,
            order.iconUrl,
            null,
            null,
            null
        )
    }

    private fun formatLineItem(line: OrderOverviewItemQuantity): CharSequence {
        // Renders one line as quantity and short name, such as 2 x Adult; a null short name leaves
        // 2 x with nothing after it.
        return "${line.quantity} x ${line.item.nameShort ?: ""}"
    }

    private fun formatLineItemWithPrice(order: OrderOverview, line: OrderOverviewItemQuantity): CharSequence {
        // The quantity prefix is used only above one, so a single Adult becomes Adult, followed by
        // " - " and the order total, not a per-line price.
        var text = if (line.quantity > 1) {
            "${line.quantity} x ${line.item.nameShort}"
        }else {
            line.item.nameShort ?: ""
        }
        text+= " - ${ formatPrice(order.price) }"
        return text
    }

    private fun formatPrice(price: PriceDTO): String {
        return formatCurrency(price.amount, price.currency)
    }

    private fun formatItemsAsString(order: OrderOverview): String {
        var itemNames = order.itemsWithQuantity
        // With two or more lines, each is formatted without a price and joined with commas, and
        // the total is added once, as in 1 x Adult, 2 x Child - total.
        if ( itemNames.size > 1){
            val items = itemNames.joinToString(", " ) {
                formatLineItem(it)
            }
            return "$items - ${formatPrice(order.price)}"
        }
        if (itemNames.size == 1) {
            var name1 = itemNames[0].item.nameShort
            // A single line with no short name collapses to just the price. Otherwise
            // formatLineItemWithPrice produces the name and the price.
            if (name1 == null) {
                return formatPrice(order.price)
            }
            return itemNames.joinToString(", "){
                formatLineItemWithPrice(order, it)
            }
        }
        // An order with no item lines shows only its total price.
        return formatPrice(order.price)
    }
}
