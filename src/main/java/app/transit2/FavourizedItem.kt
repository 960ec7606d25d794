package app.transit2

/**
 * Unlike HistoricalSuggestion.SuggestionType, this type set also includes PaymentMethod.
 */
data class FavourizedItem(
    val id: String,
    val displayName: String,
    val type: ItemType,
    val isFavourized: Boolean
) {
    sealed class ItemType {

        data object JourneyDestination : ItemType()

        data object Unknown : ItemType()

        data object Stop : ItemType()

        data object Route : ItemType()

        data object PaymentMethod : ItemType()
    }
}
