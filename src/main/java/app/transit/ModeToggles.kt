/*
 * Lists the stop and vehicle toggles and resolves which ones the user has switched off.
 * getDisabledKeys reads each toggle's stored state through FeatureToggle.isEnabled. The getModes
 * extension works out the transit modes a toggle covers. For a stop toggle it adds the modes of
 * the vehicle toggle paired with it by toVehicleToggle.
 */
package app.transit

import com.f2prateek.rx.preferences2.RxSharedPreferences
import app.journey.display.TransitMode

object ModeToggles {
    val toggles: List<FeatureToggle> = listOf(
        TransitStop.BusStop,
        TransitStop.RailStop,
        TransitStop.CableCarTramStop,
        VehicleToggle.BusToggle,
        VehicleToggle.TrainToggle,
        VehicleToggle.StreetCarToggle,
    )

    /**
     * Collects the keys of every toggle whose preference is false; vehicle toggles here add
     * nothing because their keys lists are empty.
     */
    fun getDisabledKeys(rxSharedPreferences: RxSharedPreferences): List<String> {
        val advancedToggles = toggles.filter { !it.isEnabled(rxSharedPreferences) }

        return advancedToggles.map { it.keys }.flatten()
    }

    /**
     * Pairs each listed stop toggle with the vehicle toggle for the same kind of transport; any
     * other stop yields null and so adds no vehicle modes.
     */
    fun toVehicleToggle(toggle: TransitStop): VehicleToggle? {
        return when(toggle) {
            TransitStop.BusStop -> VehicleToggle.BusToggle
            TransitStop.CableCarTramStop -> VehicleToggle.StreetCarToggle
            TransitStop.RailStop -> VehicleToggle.TrainToggle
            else -> null
        }
    }

    // A stop toggle also covers the modes of its matching vehicle toggle.
    fun FeatureToggle.getModes(): List<TransitMode> {
        return when(this) {
            is TransitStop -> {
                val stopModes = this.type.getTransitModes()
                // Recursion ends after one step: the paired VehicleToggle takes the branch below,
                // which never looks up another toggle.
                val vehicleModes = toVehicleToggle(this)?.getModes() ?: listOf()
                stopModes + vehicleModes
            }
            is VehicleToggle -> {
                this.type.getTransitModes()
            }
        }.distinct()
    }

    fun ToggleType.getTransitModes(): List<TransitMode> {
        return when(this) {
            ToggleType.PoiMode -> listOf()
            is ToggleType.StopMode -> this.transitModes
            is ToggleType.VehicleMode -> this.transitModes
        }
    }
}
