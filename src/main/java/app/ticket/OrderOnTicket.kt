/*
 * Wraps an order's Long id; equality and hashing compare that id.
 */
package app.ticket

data class OrderOnTicket(
    val id: Long
)
