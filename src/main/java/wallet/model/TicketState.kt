/*
 * Ticket lifecycle states read from JSON; MoshiProvider's Moshi turns unlisted values into
 * UNKNOWN.
 */
package wallet.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class TicketState(private val state: String) {
  ISSUED("ISSUED"),
  REFUNDED("REFUNDED"),
  CANCELLED("CANCELLED"),
  BLOCKED("BLOCKED"),
  UNKNOWN("UNKNOWN")
}
