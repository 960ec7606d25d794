/*
 * Contract for finding a journey by id or by name; the answer is either the journey together with
 * the JourneySource it came from, or NotFound.
 */
package app.journey2

import app.journey.model.Journey

interface JourneyLookup {
    suspend fun findJourneyById(journeyId: String): LookupResult
    suspend fun findJourneyByName(id: String): LookupResult

    sealed class LookupResult {
        data class Success(val journey: Journey, val source: JourneySource) : LookupResult()
        data object NotFound : LookupResult()
    }

    enum class JourneySource {
        PLAN_QUERY_RESULT,
        INACTIVE_ONDEMAND,
        ACTIVE_ONDEMAND,
        LIVE
    }
}
