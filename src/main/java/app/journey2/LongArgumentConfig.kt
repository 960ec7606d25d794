/*
 * Declares a navigation argument as a Long with -1 as its default value.
 */
package app.journey2

object LongArgumentConfig {
    fun configureArgument(argument: androidx.navigation.NavArgumentBuilder) {
        argument.type = androidx.navigation.NavType.LongType
        argument.defaultValue = -1L
    }
}
