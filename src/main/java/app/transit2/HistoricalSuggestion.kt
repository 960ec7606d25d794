/*
 * Records a suggestion by id and kind, with when it was last used.
 */
package app.transit2

import java.util.Date

data class HistoricalSuggestion(
    val id: String,
    val type: SuggestionType,
    val lastUsed: Date = epoch
) {
    sealed class SuggestionType {

        data object JourneyDestination : SuggestionType()

        data object Unknown : SuggestionType()

        data object Stop : SuggestionType()

        data object Route : SuggestionType()
    }

    companion object {

        /**
         * Date(0) is the Unix epoch start, used for lastUsed when no time is given.
         */
        val epoch: Date = let {
            Date(0.toLong())
        }
    }
}
