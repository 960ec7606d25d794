package app.permission

/** A permission the app checks before using a feature (see Context.isPermissionGranted). */
enum class PermissionType {
    ACCESS_FINE_LOCATION,
    POST_NOTIFICATIONS,
    SCHEDULE_EXACT_ALARM
}
