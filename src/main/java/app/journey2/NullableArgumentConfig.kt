package app.journey2

object NullableArgumentConfig {
    fun configureArgument(argument: F2.g_2) {
        argument.d(F2.D_2.q)
        // Unlike RouteArgumentConfig, this one also calls c(true) and then b(null).
        argument.c(true)
        argument.b(null)
    }
}
