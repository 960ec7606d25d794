/*
 * Data-free singleton event in the pass screen's sealed ViewEvent set.
 */
package app.tickets6

object DismissEvent : TicketPassesContract.ViewEvent
