package app.carousel

/** Load state of one stop card of the stops carousel (the values CarouselStopItem handles). */
enum class CarouselStopItemState {
    SUCCESS,
    INDICATE_LOADING,
    EMPTY,
    CURRENT_LOCATION_NOT_AVAILABLE,
    ERROR_NETWORK,
    ERROR_GENERIC,
    LOCATION_NOT_ENABLED,
    LOCATION_PERMISSION_DENIED_WITH_NEVER_ASK_AGAIN,
    LOCATION_PERMISSION_DENIED,
    LOCATION_PERMISSION_NOT_GRANTED,
    PLAY_SERVICES_OUTDATED,
    PLAY_SERVICES_NOT_AVAILABLE,
}
