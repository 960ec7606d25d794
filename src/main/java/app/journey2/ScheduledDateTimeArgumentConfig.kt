package app.journey2

object ScheduledDateTimeArgumentConfig {
    fun configureArgument(argument: F2.g_2) {
        // Makes the same call as RouteArgumentConfig, and passes no b value.
        argument.d(F2.D_2.q)
    }
}
