/*
 * Declares a navigation argument as a String without setting nullability or a default.
 */
package app.journey2

object RouteArgumentConfig {
    fun configureArgument(argument: androidx.navigation.NavArgumentBuilder) {
        argument.type = androidx.navigation.NavType.StringType
    }
}
