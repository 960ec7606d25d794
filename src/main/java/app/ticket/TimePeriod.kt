/*
 * A from–to date window with the weekly intervals that apply inside it.
 */
package app.ticket

import java.util.Date

data class TimePeriod(
    val from: Date,
    val to: Date,
    val intervals: List<TimeInterval>,
) {

}
