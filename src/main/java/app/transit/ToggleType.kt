/*
 * Describes what a toggle controls: a stop type with its transit modes, a set of vehicle modes, or
 * points of interest, which carry no modes. Each case is Parcelable and prints a short label.
 */
package app.transit

import android.os.Parcelable
import app.transit2.Stop
import kotlinx.parcelize.Parcelize

sealed class ToggleType: Parcelable {
    @Parcelize
    data class StopMode(val type: Stop.StopType, val transitModes: List<app.journey.display.TransitMode>) : ToggleType() {
        override fun toString(): String {
            return "Stop(type=$type, transitModes=$transitModes)"
        }
    }

    @Parcelize
    data class VehicleMode(val transitModes: List<app.journey.display.TransitMode>) : ToggleType() {
        override fun toString(): String {
            return "Vehicle(transitModes=$transitModes)"
        }
    }

    @Parcelize
    data object PoiMode: ToggleType() {
        override fun toString(): String {
            return "POI"
        }
    }
}
