/*
 * Adapts the platform Geocoder to Geocoder2 by reverse-geocoding one coordinate pair, asking for
 * at most one match. The first address's feature name and thoroughfare are mapped into the app's
 * Address, with null fields becoming empty strings. Any exception thrown inside becomes
 * Result.Failure.
 */
package me

import android.location.Address
import android.location.Geocoder
import location.Address as Address2
import location.Geocoder2
import retry2.Result

class GeocoderImpl(private val androidGeocoder: Geocoder): Geocoder2 {
    override suspend fun geocode(latitude: Double, longitude: Double): Result<Address2> {
        return runCatching {
            val internalResult: Address2
            // A null list from the platform is treated the same as no match.
            val internalAddresses: List<Address> = androidGeocoder.getFromLocation(latitude, longitude, 1) ?: emptyList()
            if (internalAddresses.isNotEmpty()) {
                val internalAddress: Address = internalAddresses[0]
                geocoderProvider.debug { "GeoCoderImpl found internalAddress=$internalAddress" }
                internalResult = Address2(
                    feature = internalAddress.featureName ?: "",
                    thoroughfare = internalAddress.thoroughfare ?: "")
            } else {
                // No match is still a success, carrying Address2.getEmpty().
                internalResult = Address2.getEmpty()
            }
            Result.Success(internalResult)
        }.getOrElse { Result.Failure(it) }
    }
}
