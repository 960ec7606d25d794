package app.transit

import app.journey.display.TransitMode
import kotlinx.parcelize.Parcelize
import res.Drawables

sealed class VehicleToggle: FeatureToggle {

    @Parcelize
    data object BusToggle: VehicleToggle() {
        /**
         * Empty, so switching this toggle off adds nothing to ModeToggles.getDisabledKeys.
         */
        override val keys: List<String> = listOf()
        const val description: String = ""
        override val iconRes: Int = Drawables.vehicleBus
        override val name: Int = -1
        /**
         * Preference key read by isEnabled; renaming it makes every user's saved choice read as
         * enabled again.
         */
        override val id: String = "map_toggle_vehicle_bus"
        const val rank: Long = 5L
        /**
         * Ranks 5, 6 and 7 put bus, train and streetcar in that order.
         */
        override val sortOrder: Int = rank.toInt()
        override val type: ToggleType.VehicleMode = ToggleType.VehicleMode(listOf(TransitMode.BUS))

        override fun toString(): String {
            return "BusVehicle"
        }
    }

    @Parcelize
    data object TrainToggle: VehicleToggle() {
        override val keys: List<String> = listOf()
        const val description: String = ""
        override val iconRes: Int = Drawables.vehicleTrain
        override val name: Int = -1
        override val id: String = "map_toggle_vehicle_train"
        const val rank: Long = 6L
        override val sortOrder: Int = rank.toInt()

        override fun toString(): String {
            return "TrainVehicle"
        }

        override val type: ToggleType.VehicleMode =
            ToggleType.VehicleMode(listOf(TransitMode.RAIL))
    }

    @Parcelize
    data object StreetCarToggle: VehicleToggle() {
        override val keys: List<String> = listOf()
        const val description: String = ""
        override val iconRes: Int = Drawables.vehicleStreetcar
        override val name: Int = -1
        override val id: String = "map_toggle_vehicle_streetcar"
        const val rank: Long = 7L
        override val sortOrder: Int = rank.toInt()

        override fun toString(): String {
            return "StreetCarVehicle"
        }

        override val type: ToggleType.VehicleMode =
            ToggleType.VehicleMode(listOf(TransitMode.TRAM, TransitMode.CABLE_CAR, TransitMode.LIGHT_RAIL))

    }
}
