/*
 * Builds the short spoken description of a ticket from its status at the current server time. When
 * the status has a matching clause, that clause is appended after a comma. The countdown clauses
 * and the long description come from a TicketA11yInfoLongForm built over the same ticket and
 * server time.
 */
package app.ticket.accessibility

import android.content.Context
import app.datetime.formatDateTimeOrPlaceholder
import app.datetime.formatDateTimeWithLocale
import app.ext.currentLocale
import app.resources.ResourceIds
import app.ticket.ActivationStatus.Activated
import app.ticket.ActivationStatus.Cancelled
import app.ticket.ActivationStatus.Expired
import app.ticket.ActivationStatus.Ineligible
import app.ticket.ActivationStatus.NotActivated
import app.ticket.ActivationStatus.RecentlyActivated
import app.ticket.ActivationStatus.Refunded
import app.ticket.ActivationStatus.Suspended
import app.ticket.ActivationStatus.Unknown
import app.ticket.Ticket
import app.ticket.resolveSubState
import app.time.ServerTime
import ui.status.getStatusText

data class TicketA11YInfoShortForm(
        private val ticket: Ticket,
        private val serverTime: ServerTime) {

    private val longForm = TicketA11yInfoLongForm(ticket, serverTime)

    fun describeLong(context: Context): String {
        return longForm.buildDescription(context)
    }

    fun describeShort(context: Context): String {
        val d = serverTime.currentTime
        val status = ticket.resolveSubState(d)
        // Newlines in the status text become spaces, so the status text and the appended clause
        // form one line.
        val description = StringBuilder(status.getStatusText(context)
                .replace('\n', ' '))
        val statusDescription =
            when (status) {
                is NotActivated ->
                    context.getString(ResourceIds.notActivatedExpiresAt,
                            ticket.expiresAt.formatDateTimeOrPlaceholder(
                                    context,
                                    context.currentLocale()))
                is Suspended -> longForm.describeActiveSince(context)
                is RecentlyActivated, is Activated ->
                    if (ticket.suspendsAt != null)
                        // When suspendsAt is set, active tickets announce the time left until
                        // suspension; otherwise describeActiveSince counts down to expiry.
                        longForm.describeExpiry(context)
                    else
                        longForm.describeActiveSince(context)
                is Expired, is Refunded, is Cancelled ->
                    context.getString(ResourceIds.endedAt,
                            ticket.expiresAt.formatDateTimeWithLocale(context, context.currentLocale()))
                is Ineligible, is Unknown -> null
            }

        // Ineligible and Unknown give null, so the status text stands alone with no trailing
        // comma.
        statusDescription?.let {
            description.append(", $it")
        }

        return description.toString()
    }
}
