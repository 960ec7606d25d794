/*
 * Localizes order overviews for the paged list. The overview name and each item's short name are
 * localized, and item full names are left as they are.
 */
package app.orders

import app.order2.OrderOverview
import app.order2.OrderOverviewItem
import localization.Localizations
import localization.localize

fun localizeOverview(
    localizations: Localizations,
    orderOverview: OrderOverview
): OrderOverview {
    return orderOverview.copy(
        name = localizations.localize(orderOverview.name),
        itemsWithQuantity = orderOverview.itemsWithQuantity.map {
            it.copy(item = localizeOverviewItem(localizations, it.item))
        }
    )
}

fun localizeOverviewItem(
    localizations: Localizations,
    item: OrderOverviewItem
): OrderOverviewItem {
    return item.copy(
        nameShort = item.nameShort?.let { localizations.localize(it) }
    )
}

fun localizeOverviews(
    overviews: List<OrderOverview>,
    localizations: Localizations
): List<OrderOverview> {
    // With a LocalizedMap, the input list is returned as it is, with no copy and no localization.
    if (localizations is Localizations.LocalizedMap) {
        return overviews
    }
    return overviews.map {
        localizeOverview(localizations, it)
    }
}
