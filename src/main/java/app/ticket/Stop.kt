package app.ticket

/**
 * A stop named on a ticket item (origin or destination).
 */
data class Stop(
    val name: String,
)
