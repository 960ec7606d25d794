/*
 * Maps each TransitMode to drawable and string resources for display. iconRes always yields a
 * drawable and falls back to the bus icon for modes without their own. label yields null only for
 * ON_DEMAND and UNKNOWN.
 */
package app.journey.display

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.journey.display.TransitMode.*
import app.resources.ResourceIds
import drawables.DrawableIds

@get:DrawableRes
internal inline val TransitMode.iconRes
    get() = when(this) {
        // WALK, CAR, FERRY, LIGHT_RAIL and the other modes not listed here fall to the else branch
        // and get the bus icon.
        BUS -> DrawableIds.bus_icon
        RAIL -> DrawableIds.rail_icon
        CABLE_CAR -> DrawableIds.cable_car_icon
        TRAM, SUBWAY -> DrawableIds.tram_icon
        ON_DEMAND -> DrawableIds.on_demand_icon
        else -> DrawableIds.bus_icon
    }

/** Gets the string resource naming this [TransitMode], or null if it has none */
internal val TransitMode.label
    /**
     * getLabelResForModes passes a null from here straight through. For example, a list starting
     * with ON_DEMAND gives null even when a later entry such as BUS has a label, while an empty
     * list gives no_modes_label.
     */
    @StringRes get() = when (this) {
        BUS -> ResourceIds.bus
        RAIL -> ResourceIds.rail
        CABLE_CAR -> ResourceIds.cable_car
        TRAM -> ResourceIds.tram
        SUBWAY -> ResourceIds.subway
        CAR -> ResourceIds.car
        BIKE -> ResourceIds.bike
        WALK -> ResourceIds.walk
        FERRY -> ResourceIds.ferry
        GONDOLA -> ResourceIds.gondola
        FUNICULAR -> ResourceIds.funicular
        TRANSIT -> ResourceIds.transit
        LEG_SWITCH -> ResourceIds.leg_switch
        AIRPLANE -> ResourceIds.airplane
        LIGHT_RAIL -> ResourceIds.light_rail
        else -> null
    }

/** Gets the label resource for the list of [TransitMode]s, taken from its first mode */
internal inline fun List<TransitMode>.getLabelResForModes(): Int? = if (size == 0) ResourceIds.no_modes_label else first().label
