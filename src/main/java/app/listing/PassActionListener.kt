/*
 * Callback for actions on a ticket, telling whether it is a current or an expired pass.
 */
package app.listing

interface PassActionListener {

    fun onTicketAction(ticketId: Long, ticketType: PassType)

    enum class PassType {
        CURRENT_PASS, EXPIRED_PASS
    }
}
