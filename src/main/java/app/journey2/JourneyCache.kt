/*
 * LRU store of journeys keyed by id that evicts the least recently used entry once cacheSize is
 * reached. Reads over the whole cache work on a snapshot, and findJourneyContainingLeg returns the
 * first journey that has a leg with the given id.
 */
package app.journey2

import android.util.LruCache
import app.journey.model.Journey

class JourneyCache(cacheSize: Int) {
    private val cache = LruCache<String, Journey>(cacheSize)

    suspend fun removeJourney(id: String): Journey? = cache.remove(id)

    suspend fun getJourney(id: String): Journey? = cache[id]

    suspend fun getAllJourneys() = cache.snapshot().values.toList()

    suspend fun findJourneyContainingLeg(id: String): Journey? = cache.snapshot().values.find { journey -> journey.legs.map { leg -> leg.id }.contains(id) }

    suspend fun putJourney(journey: Journey) {
        cache.put(journey.id, journey)
    }

    suspend fun clear() {
        cache.evictAll()
    }
}
