/*
 * Maps favourite items both ways between the FavourizedItem model and the stored FavourizedItemDB
 * record. The item type is carried across through two lookups: toFavourizedType when writing and
 * toFavouriteType when reading. A type with no match on either side becomes the unknown value, so
 * an unrecognised type does not survive a save and load.
 */
package app.favourite.mapping

import app.places.FavourizedItemDB
import app.places.FavourizedType
import app.transit2.FavourizedItem
import app.transit2.FavourizedItem.ItemType.ItemJourneyDestination
import app.transit2.FavourizedItem.ItemType.ItemPaymentMethod
import app.transit2.FavourizedItem.ItemType.ItemRoute
import app.transit2.FavourizedItem.ItemType.ItemStop
import app.transit2.FavourizedItem.ItemType.ItemUnknown

/**
 * Matches by type with is-checks, so any item type not listed, including ItemUnknown, yields
 * UNKNOWN.
 */
fun toFavourizedType(type: FavourizedItem.ItemType): FavourizedType {
    return when (type) {
        is ItemJourneyDestination -> FavourizedType.JOURNEY_DESTINATION
        is ItemStop -> FavourizedType.STOP
        is ItemRoute -> FavourizedType.ROUTE
        is ItemPaymentMethod -> FavourizedType.PAYMENT_METHOD
        else -> FavourizedType.UNKNOWN
    }
}

fun FavourizedItem.toFavourizedItemDB(): FavourizedItemDB =
    FavourizedItemDB(
        id,
        displayName,
        toFavourizedType(type),
        isFavourized
    )

/**
 * Passes an existing internal row id as the first constructor argument, while the variant above
 * leaves it out.
 */
fun FavourizedItem.toFavourizedItemDB(internalDbId: Long): FavourizedItemDB =
    FavourizedItemDB(
        internalDbId,
        id,
        displayName,
        toFavourizedType(type),
        isFavourized
    )

// Mapping functions from DB to model
fun toFavourizedItem(favourizedItemDB: FavourizedItemDB): FavourizedItem =
    FavourizedItem(
        id = favourizedItemDB.id,
        displayName = favourizedItemDB.displayName,
        type = toFavouriteType(favourizedItemDB.type),
        isFavourized = favourizedItemDB.isFavourized
    )

/**
 * Any FavourizedType not listed, such as UNKNOWN, maps back to ItemUnknown.
 */
fun toFavouriteType(type: FavourizedType): FavourizedItem.ItemType {
    return when(type) {
        FavourizedType.JOURNEY_DESTINATION -> ItemJourneyDestination
        FavourizedType.STOP -> ItemStop
        FavourizedType.ROUTE -> ItemRoute
        FavourizedType.PAYMENT_METHOD -> ItemPaymentMethod
        else -> ItemUnknown
    }
}
