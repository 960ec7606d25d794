/*
 * Holds an origin and a destination Stop as a value pair.
 */
package app.ticket

data class TicketItemStopInfo(
    val origin: Stop,
    val destination: Stop
)
