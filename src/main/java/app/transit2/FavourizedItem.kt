/*
 * Holds an item's id, display name, kind and whether it is favourized.
 */
package app.transit2

data class FavourizedItem(
    val id: String,
    val displayName: String,
    val type: ItemType,
    val isFavourized: Boolean
) {
    /**
     * Closed set of item kinds, each a stateless singleton.
     */
    sealed class ItemType {

        data object ItemJourneyDestination : ItemType()

        data object ItemUnknown : ItemType()

        data object ItemStop : ItemType()

        data object ItemRoute : ItemType()

        data object ItemPaymentMethod : ItemType()
    }
}
