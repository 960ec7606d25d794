/*
 * Defines three parcelable singleton stop toggles: bus, tram with cable car, and rail. Each
 * supplies an id, a string-resource name, a sort order, an icon, a StopMode type listing public
 * transit modes, and key strings. Every property is marked @IgnoredOnParcel, so a parcel records
 * only which object it is, and the values always come back from the object itself.
 */
package app.transit

import app.journey.display.TransitMode
import app.journey.display.iconRes
import app.resources.R
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import app.transit2.Stop

/**
 * Sealed, so a when over TransitStop can cover the three objects without an else branch.
 */
sealed class TransitStop() : FeatureToggle {

    @Parcelize
    data object BusStop : TransitStop() {
        @IgnoredOnParcel override val id: String = "map_toggle_stop_bus"
        /**
         * ITEM_ID runs 1, 2, 3 across the objects and matches each object's sortOrder.
         */
        @IgnoredOnParcel const val ITEM_ID = 1L
        @IgnoredOnParcel override val name = R.string.map_toggle_stop_bus
        @IgnoredOnParcel override val sortOrder: Int = 1
        @IgnoredOnParcel override val iconRes: Int = TransitMode.BUS.iconRes
        /**
         * Bus maps to a single mode, while CableCarTramStop groups two modes under one toggle.
         */
        @IgnoredOnParcel override val type: ToggleType.StopMode =
            ToggleType.StopMode(Stop.StopType.PUBLIC, listOf(TransitMode.BUS))
        @IgnoredOnParcel const val FILTER_KEY = ""
        @IgnoredOnParcel override val keys: List<String> = listOf("BUS")
    }

    @Parcelize
    data object CableCarTramStop : TransitStop() {
        @IgnoredOnParcel override val id: String = "map_toggle_stop_tram_and_cable_car"
        @IgnoredOnParcel const val ITEM_ID = 2L
        @IgnoredOnParcel override val name = R.string.map_toggle_stop_tram_and_cable_car
        @IgnoredOnParcel override val sortOrder: Int = 2
        @IgnoredOnParcel override val iconRes: Int = TransitMode.TRAM.iconRes
        /**
         * The type lists tram before cable car, but keys lists cable car first; both name the same
         * two modes.
         */
        @IgnoredOnParcel override val type: ToggleType.StopMode =
            ToggleType.StopMode(Stop.StopType.PUBLIC, listOf(TransitMode.TRAM, TransitMode.CABLE_CAR))
        @IgnoredOnParcel const val FILTER_KEY = ""
        @IgnoredOnParcel override val keys: List<String> = listOf("CABLE_CAR", "TRAM")
    }

    @Parcelize
    data object RailStop : TransitStop() {
        @IgnoredOnParcel override val id: String = "map_toggle_stop_rail"
        @IgnoredOnParcel const val ITEM_ID = 3L
        @IgnoredOnParcel override val name = R.string.map_toggle_stop_rail
        @IgnoredOnParcel override val sortOrder: Int = 3
        @IgnoredOnParcel override val iconRes: Int = TransitMode.RAIL.iconRes
        @IgnoredOnParcel override val type: ToggleType.StopMode =
            ToggleType.StopMode(Stop.StopType.PUBLIC, listOf(TransitMode.RAIL))
        /**
         * Rail is the only object whose FILTER_KEY is not the empty string; here it equals its
         * single key.
         */
        @IgnoredOnParcel const val FILTER_KEY = "RAIL"
        @IgnoredOnParcel override val keys: List<String> = listOf("RAIL")
    }

}
