package app.transit

import app.journey.display.TransitMode
import app.journey.display.toIconRes
import app.resources.R
import kotlinx.parcelize.Parcelize
import app.transit2.Stop

/**
 * In each subclass, ITEM_ID and sortOrder hold the same number, from 1 to 3.
 */
sealed class TransitStop() : FeatureToggle {

    @Parcelize
    data object BusStop : TransitStop() {
        override val id: String = "map_toggle_stop_bus"
        const val ITEM_ID = 1L
        override val name = R.string.map_toggle_stop_bus
        override val sortOrder: Int = 1
        override val iconRes: Int = TransitMode.BUS.toIconRes()
        override val type: ToggleType.StopMode =
            ToggleType.StopMode(Stop.StopType.PUBLIC, listOf(TransitMode.BUS))
        /**
         * Only RailStop sets a non-empty FILTER_KEY.
         */
        const val FILTER_KEY = ""
        override val keys: List<String> = listOf("BUS")
    }

    @Parcelize
    data object CableCarTramStop : TransitStop() {
        override val id: String = "map_toggle_stop_tram_and_cable_car"
        const val ITEM_ID = 2L
        override val name = R.string.map_toggle_stop_tram_and_cable_car
        override val sortOrder: Int = 2
        override val iconRes: Int = TransitMode.TRAM.toIconRes()
        override val type: ToggleType.StopMode =
            ToggleType.StopMode(Stop.StopType.PUBLIC, listOf(TransitMode.TRAM, TransitMode.CABLE_CAR))
        const val FILTER_KEY = ""
        override val keys: List<String> = listOf("CABLE_CAR", "TRAM")
    }

    @Parcelize
    data object RailStop : TransitStop() {
        override val id: String = "map_toggle_stop_rail"
        const val ITEM_ID = 3L
        override val name = R.string.map_toggle_stop_rail
        override val sortOrder: Int = 3
        override val iconRes: Int = TransitMode.RAIL.toIconRes()
        override val type: ToggleType.StopMode =
            ToggleType.StopMode(Stop.StopType.PUBLIC, listOf(TransitMode.RAIL))
        const val FILTER_KEY = "RAIL"
        override val keys: List<String> = listOf("RAIL")
    }

}
