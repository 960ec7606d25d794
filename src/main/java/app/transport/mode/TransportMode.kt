/*
 * Lists the transport modes with fixed integer codes and converts between codes, TransitMode
 * values and enum entries by matching those codes. Any code with no match maps to UNKNOWN.
 */
package app.transport.mode

import app.journey.display.TransitMode
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class TransportMode(val value: Int) {
    WALK(101),
    BIKE(102),
    CAR(103),
    TRAM(104),
    SUBWAY(105),
    RAIL(106),
    BUS(107),
    FERRY(108),
    CABLE_CAR(109),
    GONDOLA(110),
    FUNICULAR(111),
    TRANSIT(112),
    LEG_SWITCH(113),
    AIRPLANE(114),
    ON_DEMAND(115),
    LIGHT_RAIL(116),
    UNKNOWN(-1);

    companion object {
        @JvmStatic
        fun from(value: Int): TransportMode {
            // Linear search over entries; e.g. 107 yields BUS, 999 yields UNKNOWN.
            return entries.find { it.value == value } ?: UNKNOWN
        }

        fun fromTransitMode(model: TransitMode): TransportMode {
            return entries.find { it.value == model.value } ?: UNKNOWN
        }

        /**
         * Matches on the shared integer code, so TransitMode must use the same numbers.
         */
        fun toTransitMode(entity: TransportMode): TransitMode {
            return TransitMode.entries.find { it.value == entity.value } ?: TransitMode.UNKNOWN
        }
    }
}
