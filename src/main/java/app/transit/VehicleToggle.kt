/*
 * Defines the three vehicle toggles as parcelable singletons. Each one's id is the preference key
 * that FeatureToggle reads, its type gives the transit modes it covers and its sortOrder orders it
 * among toggles. Their keys lists are empty, so they add nothing to ModeToggles.getDisabledKeys.
 */
package app.transit

import app.journey.display.TransitMode
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import res.Drawables

sealed class VehicleToggle: FeatureToggle {

    @Parcelize
    data object BusToggle: VehicleToggle() {
        /**
         * Fields marked IgnoredOnParcel are left out of the parcel; as a data object the single
         * instance is what comes back, with these values already set.
         */
        @IgnoredOnParcel override val keys: List<String> = listOf()
        @IgnoredOnParcel const val description: String = ""
        @IgnoredOnParcel override val iconRes: Int = Drawables.vehicleBus
        @IgnoredOnParcel override val name: Int = -1
        /**
         * Read through FeatureToggle.isEnabled and observe, which default to true when nothing is
         * stored under this key.
         */
        @IgnoredOnParcel override val id: String = "map_toggle_vehicle_bus"
        @IgnoredOnParcel const val rank: Long = 5L
        /**
         * Narrows rank to an Int, so 5L gives sortOrder 5, placing bus before train (6) and
         * streetcar (7).
         */
        @IgnoredOnParcel override val sortOrder: Int = rank.toInt()
        @IgnoredOnParcel override val type: ToggleType.VehicleMode = ToggleType.VehicleMode(listOf(TransitMode.BUS))

        override fun toString(): String {
            return "BusVehicle"
        }
    }

    @Parcelize
    data object TrainToggle: VehicleToggle() {
        @IgnoredOnParcel override val keys: List<String> = listOf()
        @IgnoredOnParcel const val description: String = ""
        @IgnoredOnParcel override val iconRes: Int = Drawables.vehicleTrain
        @IgnoredOnParcel override val name: Int = -1
        @IgnoredOnParcel override val id: String = "map_toggle_vehicle_train"
        @IgnoredOnParcel const val rank: Long = 6L
        @IgnoredOnParcel override val sortOrder: Int = rank.toInt()

        override fun toString(): String {
            return "TrainVehicle"
        }

        /**
         * Used by ModeToggles.getModes for the rail stop as well, through toVehicleToggle.
         */
        @IgnoredOnParcel override val type: ToggleType.VehicleMode =
            ToggleType.VehicleMode(listOf(TransitMode.RAIL))
    }

    @Parcelize
    data object StreetCarToggle: VehicleToggle() {
        @IgnoredOnParcel override val keys: List<String> = listOf()
        @IgnoredOnParcel const val description: String = ""
        @IgnoredOnParcel override val iconRes: Int = Drawables.vehicleStreetcar
        @IgnoredOnParcel override val name: Int = -1
        @IgnoredOnParcel override val id: String = "map_toggle_vehicle_streetcar"
        @IgnoredOnParcel const val rank: Long = 7L
        @IgnoredOnParcel override val sortOrder: Int = rank.toInt()

        override fun toString(): String {
            return "StreetCarVehicle"
        }

        /**
         * Covers three modes, and ModeToggles.toVehicleToggle pairs it with the cable car and tram
         * stop toggle.
         */
        @IgnoredOnParcel override val type: ToggleType.VehicleMode =
            ToggleType.VehicleMode(listOf(TransitMode.TRAM, TransitMode.CABLE_CAR, TransitMode.LIGHT_RAIL))

    }
}
