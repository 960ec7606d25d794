package app.journey2

import app.journey.model.Journey
import app.loader.Loader

class ObviVioRepository : Loader {
    /**
     * Keeps at most three live journeys, and the least recently used one is evicted first.
     */
    private val cache = JourneyCache(cacheSize = 3)

    suspend fun saveLive(journey: Journey) {
        cache.putJourney(journey)
    }

    suspend fun getAllLive(): List<Journey> = cache.getAllJourneys()

    /**
     * Unlike findObviVioByAlias, this removes the entry, so a second call with the same id
     * returns null.
     */
    suspend fun findObviVio(id: String): Journey? = cache.removeJourney(id)

    suspend fun findObviVioByAlias(id: String): Journey? = cache.getJourney(id)

    /**
     * The id here is a leg id, and the first cached journey that has that leg is returned.
     */
    suspend fun findPlanJourney(id: String): Journey? = cache.findJourneyContainingLeg(id)

    suspend fun clearLiveCache() {
        cache.clear()
    }

    override suspend fun purge() {
        clearLiveCache()
    }
}
