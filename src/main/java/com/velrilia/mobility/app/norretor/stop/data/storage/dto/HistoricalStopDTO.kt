/*
 * Holds a stop's stored fields for JSON persistence through Moshi, and derives a Stop.Key from
 * feedId and id on first use, keeping it for the life of the instance.
 */
package com.velrilia.mobility.app.norretor.stop.data.storage.dto

import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.CoordinateDTO
import stops.Stop

@JsonClass(generateAdapter = true)
data class HistoricalStopDTO(
    val id: String,
    val feedId: String,
    val name: String,
    val code: String?,
    val description: String?,
    val location: CoordinateDTO,
    val parkingPlaces: Int?,
    val properties: List<String>,
    val transitMode: String,
    val iconUrl: String,
    val canFavorite: Boolean,
    val isFavorite: Boolean,
) {

    // Key built from feed id and stop id, computed once on first access
    private val cacheKey by lazy(LazyThreadSafetyMode.PUBLICATION, KeyFactory())

    /**
     * Declared in the class body rather than the constructor, so it is not written to JSON and not
     * part of equals or hashCode. In PUBLICATION mode, threads that race may each build a key, but
     * every caller sees the first value stored.
     */
    val key: Stop.Key
        get() = cacheKey

    private inner class KeyFactory : () -> Stop.Key {
        override fun invoke(): Stop.Key {
            return computeKey()
        }

        private fun computeKey() =
            Stop.Key(feedId, id)
    }
}
