/*
 * A sale's optional start and end dates, where isActiveAt treats a null bound as open.
 */
package catalog2

import java.util.Date

data class Sale(
        val from: Date?,
        val to: Date?
)
