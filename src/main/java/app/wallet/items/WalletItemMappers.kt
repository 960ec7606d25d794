/*
 * Turns tickets and wallet cards into WalletItemModel rows for the wallet list. Tickets get a
 * title, an item-and-price summary, route text, a status label, a time label, a status color and a
 * combined accessibility description, all derived from one resolved activation sub-state. Tap
 * cards get balance, title and status.
 */
package app.wallet.items

import android.content.Context
import app.ext.formatCurrency as format
import app.ticket.ActivationStatus
import app.ticket.CountedItem
import app.ticket.Ticket
import app.ticket.resolveSubState
import app.ticket.accessibility.TicketA11YInfoShortForm
import app.time.ServerTime
import app.wallet2.WalletCard
import app.wallet2.displayTitle
import app.wallet2.formatBalanceOrKind
import app.wallet2.statusOrNull
import app.res4.StatusColors
import app.design.Attr
import ui.status.getRouteText
import ui.status.getStatusLabel
import ui.status.getTimeLabel

/**
 * A count of 3 for an item named Adult gives "3 x Adult"; counts of 1 or less give the bare name.
 */
internal fun itemLabel(countedItem: CountedItem): CharSequence {
    return if (countedItem.count > 1) {
        "${countedItem.count} x ${countedItem.item.name}"
    } else {
        countedItem.item.name
    }
}

internal fun WalletCard.toListItem() = toItem(this)

internal fun Ticket.itemsAsString(): String = items.joinToString(", ") { itemLabel(it) }

internal fun Ticket.ticketTitle(): String = name

internal fun Ticket.statusText(subState: ActivationStatus, context: Context) =
    getStatusLabel(subState, context)

/**
 * Items "Adult" with a nonzero price give "Adult — " followed by the currency-formatted amount; a
 * zero amount leaves only the items and a trailing space.
 */
internal fun Ticket.summaryText(): String {
    val priceText = if (price.amount != 0L) {
        "— ${format(price.amount, price.currency)}"
    } else {
        null
    }
    return "${itemsAsString()} ${priceText ?: ""}"
}

internal fun Ticket.accessibilityText(context: Context, forA11y: Boolean = false): String? {
    return getRouteText(context, forA11y)
}

/**
 * Tickets that are not yet active, suspended or unknown use the primary text color, active ones
 * the active status attribute, and ended or refused ones the inactive color.
 */
internal fun Ticket.statusColor(subState: ActivationStatus): Int {
    return when (subState) {
        is ActivationStatus.NotActivated, is ActivationStatus.Suspended, ActivationStatus.Unknown ->
            android.R.attr.textColorPrimary

        is ActivationStatus.Activated, is ActivationStatus.RecentlyActivated -> Attr.statusActive

        is ActivationStatus.Ineligible, is ActivationStatus.Expired, is ActivationStatus.Refunded, is ActivationStatus.Cancelled ->
            StatusColors.inactive
    }
}

/**
 * Tap cards fill the first three rows from balance or kind, title and status, leaving time, color
 * and description unset.
 */
private fun toItem(wallet: WalletCard) = when (wallet) {
    is WalletCard.ScanGoLegacy, is WalletCard.ScanGo -> TODO()
    is WalletCard.TapCard -> WalletItemModel(
        id = wallet.id,
        row1 = wallet.formatBalanceOrKind(::format),
        row2 = wallet.displayTitle,
        row3 = wallet.statusOrNull,
        row4 = null,
        logo = wallet.logoUrl,
        timeText = null,
        timeColorAttr = null,
        contentDescription = null,
    )
}

internal fun Ticket.toItemModel(serverTime: ServerTime, context: Context): WalletItemModel {
    // The server time is read once so both sub-state lookups use the same instant.
    val currentTime = serverTime.currentTime
    val subState = resolveSubState(currentTime)
    return WalletItemModel(
        id = ticketId,
        row1 = ticketTitle(),
        row2 = summaryText(),
        row3 = accessibilityText(context),
        row4 = statusText(subState, context),
        logo = issuedBy.iconUrl,
        timeText = getTimeLabel(serverTime, subState, context),
        timeColorAttr = statusColor(resolveSubState(currentTime)),
        contentDescription = TicketA11YInfoShortForm(this, serverTime).let {
            "${it.describeShort(context)}, ${it.describeLong(context)}"
        },
    )
}
