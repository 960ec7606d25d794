/*
 * Declares a suspending lookup that turns coordinates into a Result of Address.
 */
package location

import retry2.Result

/**
 * Provides geocoding capabilities.
 *
 */
interface Geocoder2 {

    suspend fun geocode(latitude: Double, longitude: Double): Result<Address>
}
