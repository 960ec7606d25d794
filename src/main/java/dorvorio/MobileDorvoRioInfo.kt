/*
 * Pairs a provider ID with its buckets for one month of the year.
 */
package dorvorio

data class MobileDorvoRioInfo(
  val providerId: Long,
  val buckets: List<Bucket>,
  val monthOfTheYear: Int
)
