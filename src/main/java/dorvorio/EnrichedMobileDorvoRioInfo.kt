/*
 * Carries a provider's monthly buckets along with the provider name, the icon URL and an optional
 * info URL.
 */
package dorvorio

data class EnrichedMobileDorvoRioInfo(
  val providerId: Long,
  val providerName: String,
  val providerIconUrl: String,
  val mfcInfoUrl: String?,
  val monthOfTheYear: Int,
  val buckets: List<Bucket>
)
