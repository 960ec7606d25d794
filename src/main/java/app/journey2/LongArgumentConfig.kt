package app.journey2

object LongArgumentConfig {
    fun configureArgument(argument: F2.g_2) {
        argument.d(F2.D_2.h)
        // Same calls as DateTimeArgumentConfig, including the -1L "no value" marker.
        argument.b(-1L)
    }
}
