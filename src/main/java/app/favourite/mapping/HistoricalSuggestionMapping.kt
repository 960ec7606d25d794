/*
 * Maps search-history entries between HistoricalSuggestion and the stored HistoricalSuggestionDB,
 * converting the suggestion type through two when-tables. The stored date is the usedAt the caller
 * passes, not the model's own lastUsed. On reading, the stored date becomes lastUsed. Only journey
 * destinations, stops and routes keep their type through a round trip, and any other type is saved
 * and read back as unknown.
 */
package app.favourite.mapping

import app.places.HistoricalSuggestionDB
import app.places.SuggestionType
import app.transit2.HistoricalSuggestion
import app.transit2.HistoricalSuggestion.SuggestionType.JourneyDestination as ItemJourneyDestination
import app.transit2.HistoricalSuggestion.SuggestionType.Route as ItemRoute
import app.transit2.HistoricalSuggestion.SuggestionType.Stop as ItemStop
import app.transit2.HistoricalSuggestion.SuggestionType.Unknown as ItemUnknown
import java.util.Date

fun HistoricalSuggestion.toHistoricalSuggestionDB(usedAt: Date): HistoricalSuggestionDB =
    HistoricalSuggestionDB(
        id,
        toSuggestionTypeDb(type),
        usedAt
    )

fun toSuggestionTypeDb(type: HistoricalSuggestion.SuggestionType): SuggestionType {
    return when (type) {
        ItemJourneyDestination -> SuggestionType.JOURNEY_DESTINATION
        ItemStop -> SuggestionType.STOP
        ItemRoute -> SuggestionType.ROUTE
        else -> SuggestionType.UNKNOWN
    }
}

fun toHistoricalSuggestion(historicalSuggestionDB: HistoricalSuggestionDB): HistoricalSuggestion =
    HistoricalSuggestion(
        id = historicalSuggestionDB.id,
        type = toSuggestionType(historicalSuggestionDB.type),
        lastUsed = historicalSuggestionDB.lastUsed
    )

/**
 * Same mapping, with an existing internal row id placed first.
 */
fun HistoricalSuggestion.toHistoricalSuggestionDB(usedAt: Date, internalDbId: Long): HistoricalSuggestionDB =
    HistoricalSuggestionDB(
        internalDbId,
        id,
        toSuggestionTypeDb(type),
        usedAt
    )

/**
 * UNKNOWN and any other unlisted value map to Unknown.
 */
fun toSuggestionType(type: SuggestionType) : HistoricalSuggestion.SuggestionType {
    return when(type) {
        SuggestionType.JOURNEY_DESTINATION -> ItemJourneyDestination
        SuggestionType.STOP -> ItemStop
        SuggestionType.ROUTE -> ItemRoute
        else -> ItemUnknown
    }
}
