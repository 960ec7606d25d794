package app.norretor.model

/**
 * Seat availability for a vehicle.
 */
enum class SeatAvailability {
    /**
     * Empty.
     */
    EMPTY,

    /**
     * Many seats available.
     */
    MANY_SEATS_AVAILABLE,

    /**
     * Few seats available.
     */
    FEW_SEATS_AVAILABLE,

    /**
     * Standing room only.
     */
    STANDING_ROOM_ONLY,

    /**
     * Full.
     */
    FULL
}
