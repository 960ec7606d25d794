/*
 * Converts stored place records (PlaceDb) to PlaceSelection values and back, turning PlaceType
 * enum values into PlaceSelection.Type subclasses and back again. Any type with no matching case
 * on either side becomes the unknown variant. Writing a selection back requires both coordinates.
 */
package app.places

import com.velrilia.mobility.app.norretor.PlaceSelection

internal fun PlaceType.toPlaceSelectionType(): PlaceSelection.Type = when (this) {
    PlaceType.HOME -> PlaceSelection.Type.Home()
    PlaceType.WORK -> PlaceSelection.Type.Work()
    PlaceType.RECENT_SELECTION -> PlaceSelection.Type.RecentSelection()
    else -> PlaceSelection.Type.Unknown()
}

internal fun PlaceDb.toPlaceSelection() = PlaceSelection(
    id = placeId,
    type = type.toPlaceSelectionType(),
    name = name,
    lat = coordinateLat,
    lng = coordinateLng
)
/**
 * The when checks subclasses with is, so every Type instance of a subclass maps the same way,
 * whatever it holds.
 */
internal fun PlaceSelection.Type.toPlaceType(): PlaceType = when (this) {
    is PlaceSelection.Type.Home -> PlaceType.HOME
    is PlaceSelection.Type.Work -> PlaceType.WORK
    is PlaceSelection.Type.RecentSelection -> PlaceType.RECENT_SELECTION
    else -> PlaceType.UNKNOWN
}

/**
 * Throws NullPointerException if lat or lng is null, so only selections with coordinates can be
 * turned into records.
 */
internal fun PlaceSelection.toPlaceRecord(): PlaceDb = PlaceDb(
    id,
    type.toPlaceType(),
    name,
    lat!!,
    lng!!
)

/**
 * Same mapping as toPlaceRecord, but internalDbId is passed as the first constructor argument,
 * ahead of the selection id.
 */
internal fun PlaceSelection.toPlaceRecordWithId(internalDbId: Long): PlaceDb = PlaceDb(
    internalDbId,
    id,
    type.toPlaceType(),
    name,
    lat!!,
    lng!!
)
