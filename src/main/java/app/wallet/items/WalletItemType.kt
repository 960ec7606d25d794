/*
 * Wallet list entries: a ticket with the server time its labels need, or a wallet card, each keyed
 * by id.
 */
package app.wallet.items

import app.time.ServerTime
import app.wallet2.WalletCard

sealed class WalletItemType(
    val id: Long,
) {
    data class Ticket(
        val ticket: app.ticket.Ticket,
        val serverTime: ServerTime,
    ) : WalletItemType(ticket.ticketId)

    data class Wallet(
        val wallet: WalletCard,
    ) : WalletItemType(wallet.id)
}
