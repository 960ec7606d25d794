package catalog2

import java.util.Date

/**
 * Returns true if [this] Sale is active at the provided [timeToCheck].
 *
 * `true` will be returned for any null times.
 *
 * @param timeToCheck - the time at which to see if the sale is active
 *
 * @return `true` if [this] is active at [timeToCheck]
 */
fun Sale?.isActiveAt(timeToCheck: Date): Boolean {
    if (this == null) return true
    // Both bounds are exclusive: a check exactly at from or exactly at to returns false. A missing
    // bound never limits the result.
    return (from?.before(timeToCheck) ?: true) && (to?.after(timeToCheck) ?: true)
}
