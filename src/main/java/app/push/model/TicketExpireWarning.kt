/*
 * Holds one ticket id; two warnings are equal when their ids match.
 */
package app.push.model

data class TicketExpireWarning(
    val ticketId: Long,
)
