/*
 * Holds awarded and target values with a currency code and a percent progress.
 */
package dorvorio

data class Score(
  val awardedValue: Int,
  val currencyCode: String,
  val targetValue: Int,
  val percentProgress: Int
)
