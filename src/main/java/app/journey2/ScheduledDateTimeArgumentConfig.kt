package app.journey2

object ScheduledDateTimeArgumentConfig {
    fun configureArgument(argument: androidx.navigation.NavArgumentBuilder) {
        // Makes the same call as RouteArgumentConfig, and sets no default value.
        argument.type = androidx.navigation.NavType.StringType
    }
}
