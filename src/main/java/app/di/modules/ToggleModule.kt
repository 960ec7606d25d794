/*
 * Resolves configuration toggles: each provider returns the toggle the app supplied, or a built-in
 * default when the Optional is absent. The control panel toggle then decides which transit stop
 * buttons appear.
 */
package app.di.modules

import app.transit.FeatureToggle
import app.transit.TransitStop
import com.google.common.base.Optional

interface ToggleModule {
    companion object {

        fun provideMapControlPanelConfigurationToggle(appProvidedToggle: Optional<MapControlPanelConfigurationToggle>): MapControlPanelConfigurationToggle {
            return appProvidedToggle.or(MapControlPanelConfigurationToggle(true, true, false))
        }

        fun provideMapFilterConfigurationToggle(appProvidedToggle: Optional<MapFilterConfigurationToggle>): MapFilterConfigurationToggle {
            return appProvidedToggle.or(MapFilterConfigurationToggle(true))
        }

        fun provideObviVioConfigurationToggle(appProvidedToggle: Optional<ObviVioConfigurationToggle>): ObviVioConfigurationToggle {
            return appProvidedToggle.or(ObviVioConfigurationToggle(true))
        }

        /**
         * With the default toggle (true, true, false), transitModesEnabled is false, so the result
         * is empty. JvmSuppressWildcards keeps the Java type as List<FeatureToggle> instead of a
         * wildcard type.
         */
        fun provideMapControlPanelButtons(mapControlPanelConfigurationToggle: MapControlPanelConfigurationToggle): List<@JvmSuppressWildcards FeatureToggle> {
            return if (mapControlPanelConfigurationToggle.transitModesEnabled) {
                listOf(TransitStop.BusStop, TransitStop.RailStop, TransitStop.CableCarTramStop)
            } else {
                emptyList()
            }
        }
    }
}
