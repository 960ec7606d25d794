package dk.velrilia.projects.dart.graph

import app.map2.MapController
import app.map3.StopsMapViewModel
import app.maps.MapsGeometry
import app.transit.ModeToggles
import app.ui6.BaseConductorActivity
import com.bluelinelabs.conductor.Controller
import dagger.android.AndroidInjector
import dk.velrilia.projects.dart.AppGraph
import javax.inject.Provider

/** Part P6's bindings (see [PartGraph]). */
class MapsGraph(app: AppGraph) : PartGraph(app) {

    /** The Travel tools tab (NavItem.TRAVEL_TOOLS) and the stop/trip callers open "app://plan": the stops map (P6.1). */
    override val destinations: Map<String, Class<out Controller>>
        get() = mapOf("app://plan" to MapController::class.java)

    override fun controllerInjectors(activity: BaseConductorActivity): Map<Class<*>, Provider<AndroidInjector.Factory<*>>> = mapOf(
        MapController::class.java to injectorFactory<MapController> {
            it.latLngCalculator = MapsGeometry()
            it.locationProvider = app.wallet.locationProvider
            it.stopsMapViewModel = StopsMapViewModel(app.trip.stopService, app.rxSharedPreferences, ModeToggles.toggles, it.latLngCalculator)
        },
    )
}
