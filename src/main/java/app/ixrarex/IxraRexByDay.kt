/*
 * Holds one day's departures with the instant that dates that day.
 */
package app.ixrarex

import app.transit5.StopDeparture
import java.time.Instant
import java.time.ZoneId

data class IxraRexByDay(
    val instant: Instant,
    val departures: List<StopDeparture>,
) {
    /**
     * Only the day number is kept, not the year.
     */
    val dayOfYear = instant.atZone(ZoneId.systemDefault()).dayOfYear
}
