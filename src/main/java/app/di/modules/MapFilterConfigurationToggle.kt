/*
 * Holds a single flag that switches the map filter on or off; ToggleModule defaults it to true.
 */
package app.di.modules

data class MapFilterConfigurationToggle(
    val isMapFilterEnabled: Boolean
)
