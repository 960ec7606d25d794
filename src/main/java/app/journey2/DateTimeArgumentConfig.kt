package app.journey2

object DateTimeArgumentConfig {
    fun configureArgument(argument: F2.g_2) {
        argument.d(F2.D_2.h)
        // -1L is the value that TravelTimePickerRoute.parseStartDateTime treats as "no date".
        argument.b(-1L)
    }
}
