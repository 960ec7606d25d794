/*
 * Keeps up to 20 journeys in a JourneyCache and drops the least recently used beyond that; purge,
 * from the Loader contract, empties the cache through clearCache.
 */
package app.journey2

import app.journey.model.Journey
import app.loader.Loader

class JourneyRepository : Loader {
    private val cache = JourneyCache(cacheSize = 20)

    suspend fun saveJourney(journey: Journey) {
        cache.putJourney(journey)
    }

    suspend fun findJourney(id: String): Journey? = cache.getJourney(id)

    suspend fun getAllJourneys(): List<Journey> = cache.getAllJourneys()

    suspend fun clearCache() {
        cache.clear()
    }

    override suspend fun purge() {
        clearCache()
    }
}
