/*
 * Warning that a ticket will expire; neither string takes arguments, so the ticket id only feeds
 * the details link built by TicketNotification.
 */
package app.notification

import android.content.Context
import app.resources.ResourceIds

data class MFCTicketExpireWarningNotification(override val ticketId: Long) : TicketNotification() {
    override fun getTitle(context: Context): String =
        context.getString(ResourceIds.mfcTicketExpireWarningTitle)

    override fun getContent(context: Context): String =
        context.getString(ResourceIds.mfcTicketExpireWarningText)
}
