package app.location

/**
 * Outcome of a location access check or prompt (AppUpdateFlow): location usable, or what stands in
 * the way (permission, location services, Play services).
 */
enum class LocationPrompt {
    SUCCESS,
    LOCATION_NOT_ENABLED,
    LOCATION_PERMISSION_NEVER_REQUESTED,
    LOCATION_PERMISSION_DENIED,
    LOCATION_PERMISSION_DENIED_WITH_NEVER_ASK_AGAIN,
    PLAY_SERVICES_NOT_AVAILABLE,
    PLAY_SERVICES_OUTDATED,
    UNKNOWN_STATE,
}
