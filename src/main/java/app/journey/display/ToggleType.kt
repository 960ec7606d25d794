/*
 * Defines the travel modes the user can switch on and off. Each toggle pairs an id, an icon, a
 * name string and a ToggleMode, and the ToggleMode places it in one of three TransitCategory
 * groups. The ids in the companion are also the SharedPreferences keys read by
 * getEnabledPreference, so renaming one loses the user's stored choice. The enabled field is only
 * a constructor value, and getEnabledPreference never reads it.
 */
package app.journey.display

import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import annotations.Ignored
import app.resources.ResourceIds
import drawables.DrawableIds
import kotlinx.parcelize.Parcelize

/** Represents an entity that can be toggled within the app */
@Parcelize
@Ignored
data class ToggleType internal constructor(
        val id: String,
        val enabled: Boolean = true,
        @DrawableRes val iconRes: Int,
        @StringRes val name: Int,
        val type: ToggleMode
) :Parcelable {
    /** Gets the persisted preference for whether the entity is enabled or not */
    fun getEnabledPreference(rxSharedPreferences: RxSharedPreferences) : Preference<Boolean> {
        // A key with no stored value reads as true, so every mode starts enabled. The preference
        // is keyed by id alone.
        return rxSharedPreferences.getBoolean(id, true)
    }

    /**
     * Enumeration of the different categories of transit [toggle modes][ToggleMode] can fall into
     * @param nameRes the string id resource holding the name of the mode category
     * */
    @Parcelize
    enum class TransitCategory(@StringRes val nameRes: Int) : Parcelable {
        PublicTransit(ResourceIds.public_transit_name),
        ConnectingModes(ResourceIds.connecting_modes_name),
        RideHailing(ResourceIds.ride_hailing_name)
    }

    /**
     * Each mode is a Parcelable singleton object. entityRepresentation holds a lowercase string
     * for the mode, and category ties the mode to exactly one TransitCategory.
     */
    @Parcelize
    sealed class ToggleMode(val entityRepresentation : String, val category: TransitCategory) : Parcelable {
        @Parcelize
        object Bus : ToggleMode("bus",  TransitCategory.PublicTransit)
        @Parcelize
        object Tram : ToggleMode("tram", TransitCategory.PublicTransit)
        @Parcelize
        object CableCar : ToggleMode("cable_car", TransitCategory.PublicTransit)
        @Parcelize
        object Rail : ToggleMode("rail", TransitCategory.PublicTransit)
        @Parcelize
        object Car : ToggleMode("car", TransitCategory.ConnectingModes)
        @Parcelize
        object Bike : ToggleMode("bike", TransitCategory.ConnectingModes)
        /**
         * Tnc is the only mode in the RideHailing category.
         */
        @Parcelize
        object Tnc : ToggleMode("tnc", TransitCategory.RideHailing)
    }

    companion object {
        val tramToggle = ToggleType("journey_toggle_tram", iconRes = DrawableIds.tram_icon, name = ResourceIds.journey_toggle_tram_name, type = ToggleMode.Tram)
        val cableCarToggle = ToggleType("journey_toggle_cable_car", iconRes = DrawableIds.cable_car_icon, name = ResourceIds.journey_toggle_cable_car_name, type = ToggleMode.CableCar)
        val BUS = ToggleType("journey_toggle_bus", iconRes = DrawableIds.bus_icon, name = ResourceIds.journey_toggle_bus_name, type = ToggleMode.Bus)
        val RAIL = ToggleType("journey_toggle_rail", iconRes = DrawableIds.rail_icon, name = ResourceIds.journey_toggle_rail_name, type = ToggleMode.Rail)
        val CAR = ToggleType("journey_toggle_car", iconRes = DrawableIds.car_icon, name = ResourceIds.journey_toggle_car_name, type = ToggleMode.Car)
        val BICYCLE = ToggleType("journey_toggle_bicycle", iconRes = DrawableIds.bike_icon, name = ResourceIds.journey_toggle_bicycle_name, type = ToggleMode.Bike)
        val UBER = ToggleType("journey_toggle_uber", iconRes = DrawableIds.uber_icon, name = ResourceIds.journey_toggle_uber_name, type = ToggleMode.Tnc)
        /**
         * This list holds all seven toggles in the order bus, tram, cable car, rail, car, bicycle,
         * uber, which differs from the order they are declared in.
         */
        val all = listOf(BUS, tramToggle, cableCarToggle, RAIL, CAR, BICYCLE, UBER)
    }
}
