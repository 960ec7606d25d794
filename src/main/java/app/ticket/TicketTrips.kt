package app.ticket

/**
 * Rides left on a multi-ride ticket, of [total].
 */
data class TicketTrips(
    val remaining: Int,
    val total: Int,
)
