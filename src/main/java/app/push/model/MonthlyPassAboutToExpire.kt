/*
 * Wraps a single ticket id; equality and copying come from the data class.
 */
package app.push.model

data class MonthlyPassAboutToExpire(
    val ticketId: Long
)
