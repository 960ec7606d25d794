/*
 * Combines two interval lengths with the time pattern of the validity period.
 */
package app.ticket

data class Validity(
    val expireOfflineInterval: IntervalLength,
    val recentlyActivatedInterval: IntervalLength,
    val period: TimePattern,
) {

}
