/*
 * Turns a ticket and the current server time into spoken text. buildDescription joins with commas
 * the issuer title, short name, remaining trips, items, a price shown only before activation, and
 * the route text. buildSummary gives the status text, a status-specific clause, the external ID
 * and, for active tickets, an info sentence. describeActiveSince and describeExpiry, which the
 * short form also calls, state the time left until expiry or suspension through
 * formatRemainingTime. That method clamps at zero and uses either days or hours, minutes and
 * seconds.
 */
package app.ticket.accessibility

import android.content.Context
import app.datetime.formatDateTimeWithLocale
import app.ext.formatCurrency
import app.ext.currentLocale
import app.ext.joinCharsWithComma
import app.resources.ResourceIds
import app.resources.StyleIds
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
import app.ticket.TicketAvailability
import app.ticket.ticketAvailabilityAt
import app.ticket.describeItems
import app.ticket.isActivatedAt
import app.ticket.resolveSubState
import app.time.ServerTime
import countdown.CountdownFormatter
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import ui.status.getRouteText
import ui.status.getStatusText
import ui.status.hasAmount

class TicketA11yInfoLongForm(
        private val ticket: Ticket,
        private val serverTime: ServerTime) {

    fun buildDescription(context: Context): String {
        val d = serverTime.currentTime
        val description = StringBuilder()

        description.append(ticket.issuedBy.title)
        description.append(",")

        description.append(ticket.nameShort)
        description.append(",")

        // The trip count is included only when the ticket has trips, and it uses the remaining
        // count.
        if (ticket.trips != null) {
            val numberOfTrips: String = context.getString(ResourceIds.numberOfTrips, ticket.trips!!.remaining.toString())
            description.append(numberOfTrips)
            description.append(",")
        }

        description.append(ticket.describeItems())

        // The price is spoken only when the ticket is not yet activated at the current server time
        // and hasAmount holds.
        if (!ticket.isActivatedAt(d) && ticket.hasAmount()) {
            val priceStr = formatCurrency(
                    ticket.price.amount,
                    ticket.price.currency)

            description.append(",")
            description.append(priceStr)
        }

        // A null route text adds nothing, so no empty comma-separated item appears.
        ticket.getRouteText(context, true)?.let {
            description.append(",")
            description.append(it)
        }

        return description.toString()
    }

    private fun formatRemainingTime(
            serverTimeNow: Long,
            noLongerActiveAt: Date,
            context: Context): String {
        // Both instants are cut to whole seconds before subtracting, and the delta is clamped at
        // zero so a past end time reads as no time left. For example, now 10_500 ms and end 70_900
        // ms give 10 s and 70 s, a delta of 60 s.
        val secondsNow = TimeUnit.MILLISECONDS.toSeconds(serverTimeNow)
        val inactiveAt = TimeUnit.MILLISECONDS.toSeconds(noLongerActiveAt.time)
        val delta = Math.max(inactiveAt - secondsNow, 0L)
        val remainingTime = delta.toDuration(DurationUnit.SECONDS)

        return remainingTime.toComponents { days, hours, minutes, seconds, _ ->
            if (days > 0) {
                val daysTxt = CountdownFormatter.standardDays(delta)
                val daysTxtRes = context.getString(ResourceIds.daysLabel)
                "$daysTxt $daysTxtRes"
            } else {
                // Under a day, each nonzero unit adds a plural-aware quantity string, so 3_725 s
                // gives one hour, two minutes and five seconds, and a zero delta gives an empty
                // string.
                val b = StringBuilder()
                if (hours > 0) {
                    val hoursTxt = context.resources.getQuantityString(StyleIds.styleId4, hours.toInt(), hours.toInt())
                    b.append(hoursTxt).append(" ")
                }

                if (minutes > 0) {
                    val minutesTxt = context.resources.getQuantityString(StyleIds.styleId5, minutes.toInt(), minutes.toInt())
                    b.append(minutesTxt).append(" ")
                }

                if (seconds > 0) {
                    val secondsTxt = context.resources.getQuantityString(StyleIds.styleId6, seconds.toInt(), seconds.toInt())
                    b.append(secondsTxt)
                }

                b.toString()
            }
        }
    }

    fun buildSummary(context: Context): String {
        val d = serverTime.currentTime
        val status = ticket.resolveSubState(d)
        val description = StringBuilder(status.getStatusText(context)
                .replace('\n', ' '))
        var statusDescription: String? = null
        var infoDescription: String? = null

        val externalId = context.getString(ResourceIds.externalIdLabel) + ": " +
                ticket.externalId.joinCharsWithComma()

        when (status) {
            is NotActivated -> {
                // A not-activated ticket names its expiry date in the default locale's full date
                // format, unless its availability is SCHEDULED.
                if (ticket.ticketAvailabilityAt(d, status) != TicketAvailability.SCHEDULED) {
                    statusDescription =
                            context.getString(ResourceIds.expiresOnLabel) + " " +
                            DateFormat.getDateInstance(DateFormat.FULL).format(ticket.expiresAt)
                }
            }
            is RecentlyActivated, is Activated -> {
                // Active tickets get the countdown plus an extra info sentence, which is appended
                // after a period rather than a comma.
                statusDescription = describeActiveSince(context)
                infoDescription = context.getString(ResourceIds.activeTicketInfo)
            }
            is Suspended -> {
                statusDescription = describeActiveSince(context)
            }
            is Expired, is Refunded, is Cancelled -> {
                statusDescription = context.getString(ResourceIds.endedAt,
                        ticket.expiresAt.formatDateTimeWithLocale(context, context.currentLocale()))
            }
            is Ineligible, is Unknown -> {}
        }

        statusDescription?.let { description.append(", $it") }
        // The external ID is appended for every status, even when no status clause was set.
        description.append(", $externalId")
        infoDescription?.let { description.append(". $it") }

        return description.toString()
    }

    fun describeActiveSince(context: Context): String {
        val d = serverTime.currentTime
        val remainingTimeStr =
                if (ticket.trips == null) {
                    formatRemainingTime(d, ticket.expiresAt, context)
                } else {
                    formatRemainingTime(d, ticket.suspendsAt ?: ticket.expiresAt, context)
                }

        return context.getString(ResourceIds.remainingTime, remainingTimeStr)
    }

    fun describeExpiry(context: Context): String {
        val activeFor = context.getString(ResourceIds.activeFor)
        val d = serverTime.currentTime
        // Without suspendsAt the end time is now, so the delta is zero and the time text after the
        // label is empty.
        val remainingTimeStr = formatRemainingTime(d, ticket.suspendsAt ?: Date(d), context)

        return "$activeFor $remainingTimeStr"
    }
}
