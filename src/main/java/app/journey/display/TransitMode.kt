package app.journey.display

/** The means of travel to take from a start location to an end location. */
enum class TransitMode(val value: Int) {
    /**
     * Codes run 101 to 116 in declaration order; only UNKNOWN is negative.
     */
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

    /**
     * The empty companion lets extensions be declared on TransitMode.Companion.
     */
    companion object
}
