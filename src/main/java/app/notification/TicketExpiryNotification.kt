/*
 * Notification for ticket expiry using fixed title and text resources; its ticket id drives the
 * inherited details intent.
 */
package app.notification

import android.content.Context
import app.resources.ResourceIds

data class TicketExpiryNotification(
    override val ticketId: Long
) : TicketNotification() {
    override fun getTitle(
        context: Context
    ) = context.getString(ResourceIds.ticketExpiryTitle)

    override fun getContent(
        context: Context
    ) = context.getString(ResourceIds.ticketExpiryText)

}
