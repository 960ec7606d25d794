/*
 * Declares a navigation argument as a Long with a default of -1.
 */
package app.journey2

object DateTimeArgumentConfig {
    fun configureArgument(argument: androidx.navigation.NavArgumentBuilder) {
        argument.type = androidx.navigation.NavType.LongType
        argument.defaultValue = -1L
    }
}
