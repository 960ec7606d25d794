/*
 * Derives a ticket's time-dependent status from its fields and a current time. resolveSubState
 * maps state, activation info, expiry, suspension and remaining trips to an ActivationStatus.
 * ticketAvailabilityAt combines that status with the activation-period checks in isValidAt and
 * isWithinTimeOfDay to produce a TicketAvailability. countdownTimes lists how long until the
 * ticket crosses its next status boundaries, so callers know when to re-resolve. The remaining
 * helpers format item and validity-period text; findInterval, containsTime and getTimeZone are
 * called from here.
 */
package app.ticket

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

/**
 * Returns true only when no item has canFavorite false; a ticket with no items yields true.
 */
internal fun Ticket.canFavorite(): Boolean {
    return items.map { it.item.canFavorite }.filter { !it }.isEmpty()
}

fun Ticket.hasActivationTimeRestrictions() = activationPeriod != null

/**
 * The offline activation instant plus expireOfflineInterval seconds. When the instant is null,
 * Joda's DateTime constructor takes the current time, so callers use this only for
 * offline-activated tickets.
 */
fun Ticket.ineligibleAt(): DateTime {
    return DateTime(activationInfo?.offlineActivatedAt)
        .plusSeconds(validity.expireOfflineInterval)
}

fun Ticket.productIds() = items.map { it.item.productId }

/**
 * Without an activation period, every time is valid. With one, now must lie strictly between from
 * and to, and its weekday must match some interval's day.
 */
internal fun Ticket.isValidAt(now: DateTime): Boolean {
    if (hasActivationTimeRestrictions()) {
        activationPeriod!!.run {
            if (now.isAfter(from.time) && now.isBefore(to.time)) {
                // The weekday is read in the period's zone. For example, 23:30 UTC is already the
                // next day in a zone ahead of UTC. Joda numbers days from Monday=1 to Sunday=7,
                // and these are compared to each day's constant.
                val queryTime = now.withZone(getTimeZone(this))
                return intervals.any { it.day.constant == queryTime.dayOfWeek }
            }
        }
        return false
    }

    return true
}

fun Ticket.isActivatedAt(now: Long): Boolean =
    resolveSubState(now).let {
        it is ActivationStatus.Activated || it is ActivationStatus.RecentlyActivated
    }

fun Ticket.isMultiRideTicket() = trips != null

fun Ticket.isOfflineActivated(): Boolean {
    return activationInfo?.isOfflineActivated ?: false
}

fun Ticket.isSuspendable(): Boolean {
    return !isMultiRideTicket() && !isOfflineActivated()
}

/**
 * A missing period or an empty interval list imposes no restriction. Otherwise now needs an
 * interval found by findInterval whose time range containsTime accepts; when no interval is found,
 * the result is false.
 */
internal fun Ticket.isWithinTimeOfDay(now: DateTime): Boolean {
    val period = activationPeriod
    if (period == null || period.intervals.isNullOrEmpty()) {
        return true
    }

    return findInterval(period, now)?.let { containsTime(it, now) } ?: false
}

/**
 * A single item with count 1 yields just its name; otherwise each item becomes "count name",
 * joined by ", ". For example, 2 Adult and 1 Child yields "2 Adult, 1 Child". An empty list yields
 * "".
 */
fun Ticket.describeItems(forInspection: Boolean = false): String {
    val items = if (forInspection) inspectionInfo.items else this.items
    var text = ""
    if (items.isNotEmpty()) {
        if (items.size == 1 && items[0].count == 1) {
            text = items[0].item.name
        } else {
            items.forEachIndexed { j, it ->
                text += "${it.count} ${it.item.name}"
                if (j != items.size - 1) {
                    text += ", "
                }
            }
        }
    }
    return text
}

/**
 * Returns null when there is no activation period or findInterval finds no interval. Both ends
 * take the time of day from the interval but the date from queryTime.
 */
internal fun Ticket.formatValidityPeriod(
    queryTime: DateTime,
    dateTimeFormatter: DateTimeFormatter
): String? {
    var validityPeriod: String? = null
    val interval = activationPeriod?.let { findInterval(it, queryTime) }

    val intervals = activationPeriod?.intervals

    // An interval ending at midnight continues into the next day's interval starting at midnight
    val nextInterval = if (interval?.to == "23:59:59" && intervals != null) {
        // For example, Monday 22:00:00–23:59:59 followed by Tuesday 00:00:00–02:00:00 makes the
        // end time 02:00:00, formatted on queryTime's date.
        intervals
            .filter { it.day == interval.day.nextDay() }
            .firstOrNull { it.from == "00:00:00" }
    } else {
        null
    }

    interval?.run {
        val periodStartStr = queryTime.withTime(startTime).toString(dateTimeFormatter)
        val periodEndStr = if (nextInterval != null) {
            queryTime.withTime(nextInterval.endTime).toString(dateTimeFormatter)
        } else {
            queryTime.withTime(endTime).toString(dateTimeFormatter)
        }

        validityPeriod = "$periodStartStr - ${periodEndStr ?: ""}"
    }

    return validityPeriod
}

/**
 * A blocked status is checked first and wins over everything else. For NotActivated and Suspended,
 * checks run in this order: a future activation, then the date, then the time of day. A ticket
 * outside both its dates and its hours therefore reports WRONG_DATE. Every other status is
 * WRONG_SUBSTATE.
 */
fun Ticket.ticketAvailabilityAt(now: Long, subState: ActivationStatus): TicketAvailability {
    val time = DateTime(now)
    val blockable = subState as? Blockable
    if (blockable != null && blockable.isBlocked) {
        return TicketAvailability.WRONG_SUBSTATE
    }
    return when (subState) {
        is ActivationStatus.NotActivated, is ActivationStatus.Suspended -> {
            // An activation time later than now means activation was set for the future, so the
            // ticket is reported SCHEDULED rather than checked against its period.
            if (activationInfo?.activatedAt?.after(time.toDate()) == true) {
                TicketAvailability.SCHEDULED
            } else when {
                !isValidAt(time) -> TicketAvailability.WRONG_DATE
                !isWithinTimeOfDay(time) -> TicketAvailability.WRONG_TIME_OF_DAY
                else -> TicketAvailability.AVAILABLE
            }
        }

        is ActivationStatus.Activated, is ActivationStatus.RecentlyActivated, is ActivationStatus.Ineligible,
        ActivationStatus.Cancelled, ActivationStatus.Expired, ActivationStatus.Refunded,
        ActivationStatus.Unknown
        -> TicketAvailability.WRONG_SUBSTATE
    }
}

/**
 * Only ISSUED tickets are resolved from their timing; the other states map directly. Order
 * matters: for offline activations, ineligibility is checked before expiry. Suspension applies
 * only to online activations.
 */
fun Ticket.resolveSubState(
    now: Long
): ActivationStatus {
    return when (state) {
        Ticket.TicketState.ISSUED -> run {
            val activationInfo = this.activationInfo
            val isBlocked = this.isBlocked
            val suspendsAt = this.suspendsAt
            val trips = this.trips

            if (activationInfo == null) {
                if (now > expiresAt.time) {
                    ActivationStatus.Expired
                } else {
                    ActivationStatus.NotActivated(isBlocked)
                }
            } else {
                when {
                    activationInfo.isOfflineActivated && ineligibleAt().isBefore(now) ->
                        ActivationStatus.Ineligible(isBlocked)
                    now > expiresAt.time ->
                        ActivationStatus.Expired
                    suspendsAt != null &&
                        now >= suspendsAt.time &&
                        !activationInfo.isOfflineActivated -> {
                        // A single-ride ticket past suspendsAt becomes Suspended. A multi-ride
                        // ticket returns to NotActivated so it can be activated again, unless no
                        // trips remain, in which case it is Expired.
                        when (trips) {
                            null -> {
                                ActivationStatus.Suspended(isBlocked)
                            }
                            else -> when {
                                trips.remaining <= 0 -> {
                                    ActivationStatus.Expired
                                }
                                else -> {
                                    ActivationStatus.NotActivated(isBlocked)
                                }
                            }
                        }
                    }
                    else -> {
                        val activatedAt = if (activationInfo.isOfflineActivated) {
                            DateTime(activationInfo.offlineActivatedAt)
                        } else {
                            DateTime(activationInfo.activatedAt)
                        }
                        when {
                            (now + TimeUnit.MINUTES.toMillis(2)) < activatedAt.millis -> {
                                ActivationStatus.NotActivated(isBlocked)
                            }
                            // With a recentlyActivatedInterval of 60, a ticket activated at t
                            // stays RecentlyActivated until t + 60 s and becomes Activated
                            // afterwards.
                            now < activatedAt.plusSeconds(validity.recentlyActivatedInterval).millis -> {
                                ActivationStatus.RecentlyActivated(isBlocked)
                            }
                            else -> {
                                ActivationStatus.Activated(isBlocked)
                            }
                        }
                    }
                }
            }
        }

        Ticket.TicketState.REFUNDED -> ActivationStatus.Refunded
        Ticket.TicketState.CANCELLED -> ActivationStatus.Cancelled
        Ticket.TicketState.UNKNOWN -> ActivationStatus.Unknown
    }
}

/**
 * Gives the milliseconds until each upcoming boundary: ineligibility (offline only), expiry,
 * suspension, and the end of the recent-activation window. Without activation info the list is
 * empty. For example, now = 1000, expiresAt = 5000 and suspendsAt = 3000 give [2000, 4000].
 */
fun Ticket.countdownTimes(
    subState: ActivationStatus,
    now: Long
): List<Long> {
    return activationInfo?.run {
        mutableListOf<Long>()
            .apply {
                if (isOfflineActivated) this.add(this@countdownTimes.ineligibleAt().millis - now)
                add(this@countdownTimes.expiresAt.time - now)
                this@countdownTimes.suspendsAt?.let { add(it.time - now) }
                // In case the ticket was recently activated
                if (subState is ActivationStatus.RecentlyActivated) {
                    add(
                        (if (isOfflineActivated) DateTime(offlineActivatedAt) else DateTime(activatedAt))
                            .plusSeconds(this@countdownTimes.validity.recentlyActivatedInterval)
                            .millis - now
                    )
                }
            }
            .map { if (it < 0L) 0L else it }
            .sorted()
    } ?: listOf()
}
