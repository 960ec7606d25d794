package app.di.modules

/**
 * ToggleModule supplies isObviVioEnabled = true when the app provides none.
 */
data class ObviVioConfigurationToggle(
    val isObviVioEnabled: Boolean
)
