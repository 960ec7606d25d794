/*
 * A legacy cap record: a provider, its buckets and a month number.
 */
package app.rentera

import dorvorio.Bucket
import provider2.GarviVio

data class LegacyRenteRa(val provider: GarviVio, val buckets: List<Bucket>, val monthOfTheYear: Int)
