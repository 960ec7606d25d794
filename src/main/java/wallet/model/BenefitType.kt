/*
 * Benefit kinds read from JSON; MoshiProvider maps unlisted values to UNKNOWN.
 */
package wallet.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class BenefitType(private val named: String) {
  FARE("FARE"),
  AFFILIATE("AFFILIATE"),
  EVENT("EVENT"),
  UNKNOWN("UNKNOWN")
}
