/*
 * Produces localized copies of tickets by passing each user-visible text through localize and
 * rebuilding the data classes with copy. localizeTickets is the list entry point and delegates to
 * localizeTicket, which uses the info, item and issued-to helpers; fields not named in a copy call
 * keep their values. Nullable texts stay null instead of being localized.
 */
package app.tickets3

import app.ticket.CountedItem
import app.ticket.InfoOptional as InfoBlock
import app.ticket.Item
import app.ticket.SimpleInfo
import app.ticket.Ticket
import localization.Localizations
import localization.localize

/**
 * A LocalizedMap returns the list unchanged; any other kind localizes every ticket.
 */
fun List<Ticket>.localizeTickets(localizations: Localizations): List<Ticket> =
    when (localizations) {
        is Localizations.LocalizedMap -> this
        else -> map { ticket ->
            localizations.localizeTicket(ticket)
        }
    }

fun Localizations.localizeTicket(ticket: Ticket): Ticket {
    val localizedInfo = localizeInfo(ticket.info)
    val localizedName = localize(ticket.name)
    val localizedShortName = localize(ticket.nameShort)
    val localizedIssueBy = localizeIssuedTo(ticket.issuedBy)
    val localizedIssuedTo = localizeNullableIssuedTo(ticket.issuedTo)
    // Only the item inside each CountedItem changes; the rest of the entry is kept.
    val localizedItems = ticket.items.map { items: CountedItem ->
        localizeGroup(items)
    }
    return ticket.copy(
        info = localizedInfo,
        name = localizedName,
        nameShort = localizedShortName,
        issuedBy = localizedIssueBy,
        issuedTo = localizedIssuedTo,
        items = localizedItems
    )
}

/**
 * A null info stays null, and the description is localized only when present.
 */
fun Localizations.localizeInfo(info: SimpleInfo?): SimpleInfo? = info?.let { (text, description) ->
    info.copy(
        text = localize(text),
        description = description?.let { localize(it) }
    )
}

fun Localizations.localizeGroup(items: CountedItem) = items.copy(
        item = localizeLine(this, items.item)
)

private fun localizeLine(localizations: Localizations, item: Item) = item.copy(
        name = localizations.localize(item.name),
        nameShort = localizations.localize(item.nameShort)
)

fun Localizations.localizeIssuedTo(issuedTo: InfoBlock) = issuedTo.copy(
        title = localize(issuedTo.title),
        text = issuedTo.text?.let { localize(it) },
        description = issuedTo.description?.let { localize(it) }
)

/**
 * Same mapping as localizeIssuedTo, but a null block returns null.
 */
fun Localizations.localizeNullableIssuedTo(issuedTo: InfoBlock?): InfoBlock? = issuedTo?.let {
    issuedTo.copy(
            title = localize(issuedTo.title),
            text = issuedTo.text?.let { localize(it) },
            description = issuedTo.description?.let { localize(it) }
    )
}
