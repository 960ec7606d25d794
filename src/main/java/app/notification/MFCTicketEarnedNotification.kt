/*
 * Notification for an earned ticket, with fixed title and text; tapping it opens that ticket's
 * details through TicketNotification's intent.
 */
package app.notification

import android.content.Context
import app.resources.ResourceIds

data class MFCTicketEarnedNotification(
    override val ticketId: Long
) : TicketNotification() {
    override fun getTitle(context: Context): String =
        context.getString(ResourceIds.mfcTicketEarnedTitle)

    override fun getContent(context: Context): String =
        context.getString(ResourceIds.mfcTicketEarnedText)
}
