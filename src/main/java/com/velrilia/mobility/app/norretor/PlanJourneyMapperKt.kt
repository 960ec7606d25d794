/*
 * Converts between the journey planner's PlanJourneySelection and the general PlaceSelection in
 * both directions. Toward PlaceSelection, each variant except MyLocation gets the fixed id "-1"
 * and copies its name and coordinates. On the way back the id is ignored, and several
 * PlaceSelection kinds collapse into Place. A round trip therefore keeps Home, Work and MyLocation
 * but turns Stop, RecentSelection and Unknown into Place.
 */
package com.velrilia.mobility.app.norretor

internal fun PlanJourneySelection.toPlaceSelection(): PlaceSelection {
    return when (this) {
        is PlanJourneySelection.Home -> PlaceSelection(
            id = "-1",
            type = PlaceSelection.Type.Home(),
            name = this.name,
            lat = this.lat,
            lng = this.lng,
        )
        is PlanJourneySelection.MyLocation -> PlaceSelection.myLocation
        is PlanJourneySelection.Place -> PlaceSelection(
            id = "-1",
            type = PlaceSelection.Type.Place(),
            name = this.name.orEmpty(),
            lat = this.lat,
            lng = this.lng,
        )
        is PlanJourneySelection.Work -> PlaceSelection(
            id = "-1",
            type = PlaceSelection.Type.Work(),
            name = this.name,
            lat = this.lat,
            lng = this.lng,
        )
    }
}

internal fun PlaceSelection.toPlanJourneySelection(): PlanJourneySelection {
    // There is no else branch, so a new Type subtype must be mapped here before this compiles.
    // PickFromMap, or any coordinate-bearing selection with a null lat or lng, throws
    // IllegalArgumentException.
    return when (type) {
        is PlaceSelection.Type.PickFromMap -> throw IllegalArgumentException("Current placeSelection: $this not supported")
        is PlaceSelection.Type.Unknown,
        is PlaceSelection.Type.RecentSelection,
        is PlaceSelection.Type.Stop,
        is PlaceSelection.Type.Place -> PlanJourneySelection.Place(
            name = this.name,
            lat = requireNotNull(this.lat),
            lng = requireNotNull(this.lng),
        )
        is PlaceSelection.Type.MyLocation -> PlanJourneySelection.MyLocation()
        is PlaceSelection.Type.Home ->
            PlanJourneySelection.Home(
                name = this.name,
                lat = requireNotNull(this.lat),
                lng = requireNotNull(this.lng),
            )
        is PlaceSelection.Type.Work ->
            PlanJourneySelection.Work(
                name = this.name,
                lat = requireNotNull(this.lat),
                lng = requireNotNull(this.lng),
            )
    }
}
