/*
 * Drives a map screen's live vehicle layer with a reducer store: user actions such as map movement
 * and vehicle selection go through a synchronous reducer and are also fed to four epics, whose
 * MapUpdate outputs are handled by that same reducer. The map-bounds epic only has a side effect:
 * it points the topic subscription manager at the locator codes inside the visible bounds, and a
 * second epic turns that manager's vehicle stream into state. Selection follows a single trip from
 * the repository, and filter state is rebuilt from feature toggles stored in shared preferences.
 */
package app.maps.locator

import com.f2prateek.rx.preferences2.RxSharedPreferences
import app.taltabex.domain.VehicleRepository
import app.taltabex.domain.VehicleRepository.VehicleResult
import app.journey.display.TransitMode
import app.maps.locator.MapStore.MapAction
import app.maps.locator.MapStore.MapAction.SelectVehicle
import app.maps.locator.MapStore.MapAction.UpdateMapVisualState
import app.maps.locator.MapStore.MapState
import app.maps.locator.MapUpdate.SelectedVehicleUpdated
import app.maps.locator.MapUpdate.TopicVehiclesUpdated
import app.maps.locator.MapUpdate.VehicleFiltersUpdated
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import app.transit.FeatureToggle
import app.transit.ModeToggles
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxObservable

class PelvoDexMapViewModel(
    private val pelvoDexTopicSubscriptionManager: PelvoDexTopicSubscriptionManager,
    private val pelvoDexService: VehicleRepository,
    private val transitModeTogglesList: List<FeatureToggle>,
    private val rxSharedPreferences: RxSharedPreferences,
) : StateMachineViewModel<MapState, MapAction, Any>() {

    /**
     * The store is given an initial-state factory and the four epics, and the reducer is supplied
     * by overriding it in this anonymous subclass.
     */
    private val reducerStore: ReducerStore<MapState, MapAction> =
        object : ReducerStore<MapState, MapAction>(
            {
                // Filters start empty and only fill in once every toggle has emitted, as explained
                // in vehicleFilterEpic.
                MapState(
                    mapAreaVehicles = mapOf(),
                    selectedVehicle = null,
                    vehicleFilters = mapOf(),
                    mapVisualState = null
                )
            },
            ::updateActiveLocators,
            ::loadLiveVehicles,
            ::selectVehicleEpic,
            ::vehicleFilterEpic
        ) {
            override fun reducer(state: MapState, action: MapAction): MapState {
                // The when is used as an expression, so any new MapAction subtype needs a branch
                // here. SelectVehicle sets the selection at once, and later SelectedVehicleUpdated
                // values replace it with repository data. TopicVehiclesUpdated replaces the whole
                // vehicle map rather than merging, and if two vehicles share a tripId the last one
                // wins.
                val newState = when (action) {
                    // An immediate state change
                    is SelectVehicle ->  state.copy(selectedVehicle = action.vehicle)
                    is UpdateMapVisualState -> state.copy(mapVisualState = action.map)
                    // An async state change
                    is MapUpdate.TopicVehiclesUpdated -> state.copy(
                        mapAreaVehicles = action.vehicles.associateBy { it.tripId }
                    )
                    is SelectedVehicleUpdated -> state.copy(selectedVehicle = action.selectedVehicle)
                    is VehicleFiltersUpdated -> state.copy(vehicleFilters = action.filters)
                }

                // Logs every transition together with the resulting state, which helps when
                // tracing how async updates interleave with user actions.
                logger.debug { ">> $action\n ::>> ${newState.describeState()}" }

                return newState
            }
        }

    // Subscribes to the live vehicle topics of the locators visible on the map
    private fun updateActiveLocators(
        actions: Observable<MapAction>,
        store: () -> MapState
    ): Observable<MapUpdate> = actions
        .ofType(UpdateMapVisualState::class.java)
        .observeOn(Schedulers.computation())
        .doOnNext { action ->
            val locatorsInBound =
                action.map?.let { MaidenheadLocators.discoverLocatorsInBounds(it.latLngBounds) }
                    ?: setOf()
            // A null map visual state gives an empty set, so moving to no map clears every topic
            // subscription.
            logger.debug { "Active MaidenHead Locator count: ${locatorsInBound.size}" }
            // Because of ignoreElements below, this epic never emits actions; its only effect is
            // this setTopics call on each map update.
            pelvoDexTopicSubscriptionManager.setTopics(locatorsInBound.map { it.code }.toSet())
        }
        .ignoreElements()
        .toObservable()


    // Updates the map vehicle state
    private fun loadLiveVehicles(
        actions: Observable<MapAction>,
        store: () -> MapState
    ): Observable<TopicVehiclesUpdated> =
        pelvoDexTopicSubscriptionManager
            .vehicles
            .asObservable()
            .map {
                // Each emitted list becomes one update, and the reducer keys it by tripId.
                TopicVehiclesUpdated(it)
            }

    // Updates the selected vehicle
    private fun selectVehicleEpic(actions: Observable<MapAction>, store: () -> MapState): Observable<MapAction> =
        actions
            .ofType(SelectVehicle::class.java)
            .switchMap { action ->
                rxObservable<MapAction>(Dispatchers.Unconfined) {
                    // switchMap disposes of the previous inner stream when a new SelectVehicle
                    // arrives, so only the latest selected trip is ever observed.
                    when (val vehicle = action.vehicle) {
                        null -> {
                            logger.debug { "De-selected a live vehicle" }
                            // Deselection sends one null update, and then the inner stream
                            // completes.
                            send(SelectedVehicleUpdated(null))
                        }
                        else -> {
                            val tripId = vehicle.tripId.uniqueId.value
                            pelvoDexService.observeTrip(tripId)
                                .collectLatest {
                                    when (it) {
                                        is VehicleResult.VehicleFailure -> {
                                            logger.error { "Failure when receiving updates for selected vehicle with trip ID: $tripId" }
                                            send(SelectedVehicleUpdated(null))
                                        }
                                        is VehicleResult.Success -> send(SelectedVehicleUpdated(it.vehicle))
                                    }
                                }
                        }
                    }
                }
            }

    /**
     * Ignores actions and store, and is driven only by the toggle preferences.
     */
    private fun vehicleFilterEpic(
        actions: Observable<MapAction>,
        store: () -> MapState
    ): Observable<VehicleFiltersUpdated> {
        // Builds one stream per toggle, and each value is paired with its toggle so the toggle's
        // modes can be looked up later.
        val toggleEmissions = transitModeTogglesList
            .map { mode ->
                mode.observe(rxSharedPreferences).asObservable()
                    .map { toggleValue -> mode to toggleValue }
            }

        // Whenever there is a filter change, then we want to emit a compound state update
        return Observable.combineLatest(
            toggleEmissions.toTypedArray()
        ) { uncastFilters -> uncastFilters.map { it as Pair<FeatureToggle, Boolean> } }
            .doOnNext {
                logger.debug { "vehicleFilterChanges. emits: $it " }
            }
            .map { travelToolToggles ->
                // The first toggle listing a mode decides that mode's filter value
                val vehicleFilters: List<Pair<TransitMode, Boolean>> = travelToolToggles
                    .map { (toggle, isOn) ->
                        val modes = with(ModeToggles) { toggle.getModes() }
                        // For example, toggle A covering bus and tram set on, followed by toggle B
                        // covering bus set off, gives bus→true and tram→true, because distinctBy
                        // keeps A's earlier bus entry.
                        modes.map { it to isOn }
                    }.flatten().distinctBy { it.first }
                // combineLatest emits only after every toggle has produced a value, and each later
                // change to any toggle rebuilds the whole filter map.
                VehicleFiltersUpdated(vehicleFilters.associate { it.first to it.second })
            }
    }

    /**
     * The base view model gets its state and actions through this store.
     */
    override fun stateFlow(): ReducerStore<MapState, MapAction> = reducerStore
}
