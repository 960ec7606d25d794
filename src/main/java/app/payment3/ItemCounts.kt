/*
 * Declares a contract that reports a total count, a pending count and a completed count.
 */
package app.payment3

interface ItemCounts {
    fun count(): Int
    fun pendingCount(): Int
    fun completedCount(): Int
}
