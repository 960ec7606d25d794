/*
 * Turns ticket activation states and ticket fields into display strings built from string
 * resources. getStatusText names a status, and a blocked Blockable status takes precedence over
 * its subtype. getStatusLabel and getTimeLabel combine a status with the ticket's blocked flag,
 * expiry, suspension and activation times, and getTimeLabel measures against ServerTime instead of
 * the device clock. An Unknown status yields an empty string from all three.
 */
package ui.status

import android.content.Context
import app.datetime.formatDateOrPlaceholder
import app.datetime.formatDateTimeOrPlaceholder
import app.ext.currentLocale
import app.resources.ResourceIds
import app.ticket.ActivationStatus
import app.ticket.Blockable
import app.ticket.Ticket
import app.time.ServerTime
import countdown.CountdownFormatter
import mu.KotlinLogging
import org.joda.time.Duration
import java.util.concurrent.TimeUnit

private val logger = KotlinLogging.logger {}

fun ActivationStatus.getStatusText(context: Context): String =
    if ((this as? Blockable)?.isBlocked == true) {
        context.getString(ResourceIds.status_blocked)
    } else {
        when (this) {
            is ActivationStatus.Activated -> context.getString(ResourceIds.status_activated)
            is ActivationStatus.Ineligible -> context.getString(ResourceIds.status_ineligible)
            is ActivationStatus.RecentlyActivated -> context.getString(ResourceIds.status_recently_activated)
            is ActivationStatus.NotActivated -> context.getString(ResourceIds.status_not_activated)
            is ActivationStatus.Suspended -> context.getString(ResourceIds.status_suspended)
            is ActivationStatus.Expired -> context.getString(ResourceIds.status_expired)
            is ActivationStatus.Cancelled -> context.getString(ResourceIds.status_cancelled)
            is ActivationStatus.Refunded -> context.getString(ResourceIds.status_refunded)
            is ActivationStatus.Unknown -> {
                // The warning is logged and an empty string is returned, so callers get blank text
                // instead of an error.
                logger.warn { unexpectedStateMessage(this) }
                ""
            }
        }
    }

fun unexpectedStateMessage(state: ActivationStatus) = "unexpected subState=$state"

/**
 * Only an amount of exactly 0 counts as no amount; negative amounts return true.
 */
fun Ticket.hasAmount() = price.amount != 0L

fun Ticket.getRouteText(
    context: Context,
    forA11y: Boolean = false
): String? {
    // Items whose stops are null are dropped. For example, three items of which two have stops
    // give route_multiple, and exactly one gives that item's origin and destination.
    val stopInfoList = items.mapNotNull { it.item.stops }
    return when {
        stopInfoList.isEmpty() -> null
        stopInfoList.size == 1 -> stopInfoList.first().let {
            if (forA11y) {
                context.getString(ResourceIds.route_a11y, it.origin.name, it.destination.name)
            } else {
                // The visual form joins the two names with an arrow instead of using a resource;
                // the a11y form uses route_a11y, for reading aloud.
                it.origin.name + " → " + it.destination.name
            }
        }
        else -> context.getString(ResourceIds.route_multiple)
    }
}

fun Ticket.getStatusLabel(
    subState: ActivationStatus,
    context: Context
): String {
    return when (subState) {
        is ActivationStatus.Activated,
        is ActivationStatus.RecentlyActivated,
        is ActivationStatus.Ineligible ->
            if (isBlocked) {
                context.getString(ResourceIds.label_blocked)
            } else {
                context.getString(
                    ResourceIds.label_expires_at,
                    if (trips == null || suspendsAt == null) {
                        expiresAt.formatDateTimeOrPlaceholder(
                            context, context.currentLocale()
                        )
                    } else {
                        suspendsAt.formatDateTimeOrPlaceholder(
                            context, context.currentLocale()
                        )
                    }
                )
            }
        is ActivationStatus.NotActivated, is ActivationStatus.Suspended ->
            if (isBlocked) {
                context.getString(ResourceIds.label_blocked)
            } else {
                context.getString(
                    ResourceIds.label_valid_until,
                    expiresAt.formatDateTimeOrPlaceholder(context, context.currentLocale())
                )
            }
        is ActivationStatus.Refunded ->
            context.getString(ResourceIds.label_refunded)
        is ActivationStatus.Cancelled, is ActivationStatus.Expired ->
            if (activationInfo?.activatedAt != null) {
                val date = activationInfo.let {
                    it?.activatedAt?.formatDateTimeOrPlaceholder(context, context.currentLocale())
                }
                context.getString(ResourceIds.label_activated_at, date)
            } else {
                context.getString(ResourceIds.label_not_activated)
            }
        is ActivationStatus.Unknown ->
            ""
    }
}

fun Ticket.getTimeLabel(
    serverTime: ServerTime,
    subState: ActivationStatus,
    context: Context
): String {
    return when (subState) {
        is ActivationStatus.Activated,
        is ActivationStatus.RecentlyActivated -> {
            // The countdown runs to suspendsAt when set, else to expiresAt, and is clamped at
            // zero. For example, a target 125,000 ms ahead gives 125 seconds; one 90 seconds past
            // gives 0 rather than a negative value.
            val timeLeft =
                Duration.millis(
                    ((suspendsAt?.time ?: expiresAt.time) -
                            serverTime.currentTime).coerceAtLeast(0L)
                )
            CountdownFormatter.formatRemaining(timeLeft.standardSeconds, context)
        }
        is ActivationStatus.Suspended -> {
            // A suspended ticket counts down to expiresAt and ignores suspendsAt.
            val timeLeft =
                Duration.millis((expiresAt.time - serverTime.currentTime).coerceAtLeast(0L))
            CountdownFormatter.formatRemaining(timeLeft.standardSeconds, context)
        }
        is ActivationStatus.NotActivated,
        -> ""

        is ActivationStatus.Refunded,
        is ActivationStatus.Cancelled,
        -> {
            // Refunded and Cancelled show only the expiry date, without a countdown.
            expiresAt.formatDateOrPlaceholder(context.currentLocale())
        }
        is ActivationStatus.Expired -> {
            val timePast = serverTime.currentTime - expiresAt.time
            // Past one hour the expiry date is shown. For example, 30 minutes past gives 1,800,000
            // ms, which is not over 3,600,000, so label_minutes_ago gets 30; exactly one hour
            // still gives 60 minutes.
            if (timePast > 0 && timePast > TimeUnit.HOURS.toMillis(1)) {
                expiresAt.formatDateOrPlaceholder(context.currentLocale())
            } else {
                context.getString(ResourceIds.label_minutes_ago, TimeUnit.MILLISECONDS.toMinutes(timePast))
            }
        }
        is ActivationStatus.Ineligible -> context.getString(ResourceIds.status_ineligible)
        is ActivationStatus.Unknown -> ""
    }
}
