/*
 * Holds a gift's ticket quantity and sender, stored as given.
 */
package app.push.model

data class GiftedTicketReceived (
    val quantity: Int,
    val sender: String
)
