package app.journey2

object NullableArgumentConfig {
    fun configureArgument(argument: androidx.navigation.NavArgumentBuilder) {
        argument.type = androidx.navigation.NavType.StringType
        // Unlike RouteArgumentConfig, this one also makes it nullable with a null default.
        argument.nullable = true
        argument.defaultValue = null
    }
}
