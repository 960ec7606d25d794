package app.journey2

object RouteArgumentConfig {
    fun configureArgument(argument: F2.g_2) {
        // ScheduledDateTimeArgumentConfig makes this same single call with the same value.
        argument.d(F2.D_2.q)
    }
}
