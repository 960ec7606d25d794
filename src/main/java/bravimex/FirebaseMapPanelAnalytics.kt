/*
 * Mirrors the map control panel settings into Firebase Analytics user properties once the
 * application has been created. If analytics is enabled and any panel feature is on, it starts one
 * flow for each enabled feature: map type, selected on-demand zone, and each transit-mode toggle.
 * Each flow is launched in the application scope, so collection lasts as long as that scope does.
 * Every emitted value becomes a string and overwrites the matching user property.
 */
package bravimex

import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx2.asFlow
import app.map5.MapType
import app.map5.MapTypeRepository
import app.map5.OnDemandZoneStore
import app.di.modules.MapControlPanelConfigurationToggle
import app.transit.FeatureToggle
import app.transit.TransitStop
import app.ui6.ApplicationCreateListener

class FirebaseMapPanelAnalytics constructor(
  private val isAnalyticsEnabled: Boolean,
  private val mapTypePreference: MapTypeRepository,
  private val onDemandZonesPreference: OnDemandZoneStore,
  private val transitModeToggles: List<FeatureToggle>,
  private val rxSharedPreferences: RxSharedPreferences,
  private val mapControlPanelConfigurationToggle: MapControlPanelConfigurationToggle,
  private val firebaseAnalytics: FirebaseAnalytics,
  private val applicationScope: CoroutineScope
) : ApplicationCreateListener {

  override fun onApplicationCreate() {
    // Both gates are read only once, at creation, so later toggle changes neither start nor stop
    // any collection.
    if (isAnalyticsEnabled && mapControlPanelConfigurationToggle.anyEnabled) {
      if (mapControlPanelConfigurationToggle.mapTypesEnabled) {
        mapTypePreference.mapTypeFlow
          .map { mapType ->
            when (mapType) {
              // The transit map is reported as "default", so analytics sees "default" or
              // "satellite" rather than the enum names.
              MapType.TRANSIT -> "default"
              MapType.SATELLITE -> "satellite"
            }
          }
          .onEach { firebaseAnalytics.setUserProperty("MapType", it) }
          .launchIn(applicationScope)
      }

      if (mapControlPanelConfigurationToggle.onDemandZonesEnabled) {
        onDemandZonesPreference.observeSelected()
          .map { it.toString() }
          .onEach { firebaseAnalytics.setUserProperty("MapZone", it) }
          .launchIn(applicationScope)
      }

      if (mapControlPanelConfigurationToggle.transitModesEnabled) {
        // Each toggle gets its own flow, so a toggle that matches none of the three stop types
        // below is still collected but writes nothing.
        transitModeToggles.forEach { toggle ->
          toggle.observe(rxSharedPreferences)
            .asObservable()
            .asFlow()
            .map { it.toString() }
            .onEach {
              // The property name comes from the toggle's type; for example, a BusStop toggle
              // emitting true sets "MapFilterBus" to "true".
              when (toggle) {
                is TransitStop.BusStop ->
                  firebaseAnalytics.setUserProperty("MapFilterBus", it)
                is TransitStop.RailStop ->
                  firebaseAnalytics.setUserProperty("MapFilterRail", it)
                is TransitStop.CableCarTramStop ->
                  firebaseAnalytics.setUserProperty("MapFilterLightRail", it)
                else -> Unit
              }
            }
            .launchIn(applicationScope)
        }
      }
    }
  }
}
