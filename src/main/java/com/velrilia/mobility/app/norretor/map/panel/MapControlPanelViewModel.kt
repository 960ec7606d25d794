/*
 * Drives a map control panel whose state holds four item lists: map types, on-demand zones,
 * transit modes and POI filters. A ReducerStore starts with every list null, and IgnoredAction
 * makes loadItemsEffect combine four sources into LoadedState actions that the reducer merges in.
 * The reducer stores each user choice (SharedPreferences, map type repository, zone store) before
 * returning the changed state. A separate effect saves POI filter clicks, and another refreshes
 * POI data on subscription. Toggle actions need their list to be loaded first.
 */
package com.velrilia.mobility.app.norretor.map.panel

import android.content.SharedPreferences
import com.velrilia.mobility.app.norretor.map.panel.MapControlPanelView.Action
import com.velrilia.mobility.app.norretor.map.panel.MapControlPanelView.MapTypeItem
import com.velrilia.mobility.app.norretor.map.panel.MapControlPanelView.OnDemandZoneItem
import com.velrilia.mobility.app.norretor.map.panel.MapControlPanelView.State as State2
import com.velrilia.mobility.app.norretor.map.panel.MapControlPanelView.TransitModeItem
import app.di.modules.MapControlPanelConfigurationToggle
import app.coroutines.DispatcherSet
import io.reactivex.Observable
import io.reactivex.ObservableSource
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxObservable
import kotlinx.coroutines.rx2.rxSingle
import app.mapmodels.PoiFilter
import app.map5.MapType
import app.map5.MapTypeRepository
import app.map5.OnDemandZoneStore
import app.mvi.StateMachineViewModel
import ondemand2.BookingRepository2
import app.poi.PoiRepository
import retry2.Result
import app.store.ReducerStore
import app.transit.FeatureToggle

/**
 * The SharedPreferences given here hold one Boolean per transit toggle, keyed by the toggle id,
 * and are both written by the reducer and read when items load.
 */
class MapControlPanelViewModel(
        private val sharedPreferences: SharedPreferences,
        private val mapTypePreference: MapTypeRepository,
        private val onDemandService: BookingRepository2,
        private val onDemandZonesPreference: OnDemandZoneStore,
        mapControlPanelConfigurationToggle: MapControlPanelConfigurationToggle,
        private val transitModeTogglesList: List<@JvmSuppressWildcards FeatureToggle>,
        private val poiService: PoiRepository,
        private val dispatcherProvider: DispatcherSet,
) : StateMachineViewModel<State2, Action, Any>() {

    /**
     * The action type loadItemsEffect listens for, returned by initialAction.
     */
    private val initialState = ControlPanelAction.IgnoredAction

    override fun initialAction(): Action = initialState

    private val stateMachine = object : ReducerStore<State2, Action>(::createInitialState,
            { a, s -> loadItemsEffect(mapControlPanelConfigurationToggle, a, s) },
            { a, s -> syncPoiFilterEffect(a, s) },
            { a, s -> savePoiFilterEffect(a, s) }) {
        // Toggle branches throw if their list is still null, because requireNotNull fails before
        // any load arrives.
        override fun reducer(state: State2, action: Action): State2 = when (action) {
            is Action.TransitModeClicked -> {
                val items = requireNotNull(state.transitModeItems)
                // Throws NoSuchElementException if the clicked mode id is not in the list.
                val changed = items.first { it.transitMode.id == action.transitMode.id }
                val toggled = !changed.selected
                // Example: an item selected true becomes false, false is written under its id and
                // the same value goes into the new state; apply writes asynchronously.
                sharedPreferences.edit().putBoolean(action.transitMode.id, toggled).apply()
                state.copy(transitModeItems = items.map {
                    if (it.transitMode.id == changed.transitMode.id) it.copy(selected = toggled) else it
                })
            }
            // Only the first item is read, so an empty list (zones disabled or no journeys) throws
            // NoSuchElementException.
            Action.ClickOnDemandZone -> with(requireNotNull(state.onDemandZoneItems)) {
                val toggled = !first().selected
                // The new choice is stored before the state is updated.
                runBlocking { onDemandZonesPreference.selectOnDemandZone(toggled) }
                state.copy(onDemandZoneItems = listOf(OnDemandZoneItem(toggled)))
            }
            is Action.MapTypeSelected -> with(requireNotNull(state.mapTypeItems)) {
                // runBlocking holds the reducer's thread until the map type is stored.
                runBlocking { mapTypePreference.setMapTypeSelected(action.type) }
                // Exactly the matching type ends up selected: choosing SATELLITE over [TRANSIT
                // true, SATELLITE false] gives [TRANSIT false, SATELLITE true].
                state.copy(mapTypeItems = map { it.copy(selected = it.mapType == action.type) })
            }
            is ControlPanelAction.LoadedState -> state.copy(mapTypeItems = state.mapTypeItems ?: action.mapTypeItems,
                    onDemandZoneItems = state.onDemandZoneItems ?: action.onDemandZoneItems,
                    transitModeItems = state.transitModeItems ?: action.transitModeItems,
                    poiFilterItems = action.poiFilterItems
            )
            // LoadedState fills only lists that are still null, so repeated loads keep the user's
            // toggles, while POI filters are replaced every time. This branch and PoiFilterClicked
            // leave state unchanged because their work runs in effects.
            ControlPanelAction.IgnoredAction -> state
            is Action.PoiFilterClicked -> state
        }
    }
    override fun stateFlow(): ReducerStore<State2, Action> = stateMachine

    /**
     * Null lists mark "not loaded yet", which the reducer's requireNotNull checks rely on.
     */
    private fun createInitialState(): State2 = State2(null, null, null, null)

    private sealed class ControlPanelAction : Action() {
        // Initial action; starts loading all panel items.
        object IgnoredAction : ControlPanelAction()

        // Carries one full result of observeItems; the reducer decides which lists to keep.
        class LoadedState(
                val mapTypeItems: List<@JvmSuppressWildcards MapTypeItem>,
                val onDemandZoneItems: List<@JvmSuppressWildcards OnDemandZoneItem>,
                val transitModeItems: List<@JvmSuppressWildcards TransitModeItem>,
                val poiFilterItems: List<PoiFilter>
        ) : ControlPanelAction()
    }

    /**
     * switchMap drops an earlier load still running if IgnoredAction arrives again.
     */
    private fun loadItemsEffect(
            config: MapControlPanelConfigurationToggle,
            actionStream: Observable<Action>,
            stateStream: () -> State2) =
            actionStream.ofType(ControlPanelAction.IgnoredAction::class.java)
                    .switchMap { item -> observeItems(config, item) }

    /**
     * Ignores the action stream: the refresh runs once per subscription on the default dispatcher
     * and the block sends no action, so the observable just completes.
     */
    private fun syncPoiFilterEffect(actionStream: Observable<Action>,
                                    stateStream: () -> State2): Observable<Action> =
            rxObservable(dispatcherProvider.default) {
                poiService.refreshPoiData()
            }

    private fun savePoiFilterEffect(actionStream: Observable<Action>,
                                    stateStream: () -> State2) =
            actionStream.ofType(Action.PoiFilterClicked::class.java)
                    .concatMap { action -> savePoiFilter(action) }

    /**
     * Emits no action. Because of concatMap, saves run one after another in click order.
     */
    private fun savePoiFilter(action: Action.PoiFilterClicked): ObservableSource<Action> = rxObservable(dispatcherProvider.default) {
        // When this returns, the observable completes, which lets concatMap start the next queued
        // click.
        poiService.setPoiFilterEnabled(action.poiFilterId, action.isEnabled)
    }

    /**
     * combineLatest emits only after every source has emitted once. Map types, zones and transit
     * modes emit a single list, but the POI categories stream can keep emitting, and each new
     * category list yields another LoadedState.
     */
    private fun observeItems(config: MapControlPanelConfigurationToggle, action: ControlPanelAction.IgnoredAction): ObservableSource<Action> {
        val mapTypeItems = rxSingle(dispatcherProvider.default) {
            loadMapTypes(config)
        }.toObservable()

        // Sorted by sortOrder, and a toggle with no stored value counts as selected.
        val transitModeItems = transitModeTogglesList.sortedBy { it.sortOrder }.map { toggle ->
            TransitModeItem(toggle, sharedPreferences.getBoolean(toggle.id, true))
        }.let { Observable.just(it) }

        // When disabled, an empty list is emitted at once so combineLatest is not held back.
        val onDemandZoneItems = if (config.onDemandZonesEnabled) {
            rxSingle(dispatcherProvider.default) {
                loadOnDemandZones()
            }.toObservable()
        } else {
            Observable.just(emptyList())
        }

        val poiFilterItems = poiService.observeCategories().asObservable()

        return Observable.combineLatest(mapTypeItems, transitModeItems, onDemandZoneItems, poiFilterItems,
                { mapTypeItems, transitModeItems, onDemandZoneItems, poiFilterItems ->
                    combineItems(mapTypeItems, transitModeItems, onDemandZoneItems, poiFilterItems)
                })
    }

    private fun combineItems(mapTypeItems: List<@JvmSuppressWildcards MapTypeItem>,
                             transitModeItems: List<@JvmSuppressWildcards TransitModeItem>,
                             onDemandZoneItems: List<@JvmSuppressWildcards OnDemandZoneItem>,
                             poiFilterItems: List<@JvmSuppressWildcards PoiFilter>) =
            ControlPanelAction.LoadedState(mapTypeItems, onDemandZoneItems, transitModeItems, poiFilterItems)

    private suspend fun loadMapTypes(config: MapControlPanelConfigurationToggle): List<MapTypeItem> {
        // Exactly one of the two items is selected: TRANSIT if the stored type is TRANSIT,
        // otherwise SATELLITE.
        val isAnyTransit = mapTypePreference.getSelectedMapType() == MapType.TRANSIT
        return if (config.mapTypesEnabled) {
            listOf(MapTypeItem(MapType.TRANSIT, isAnyTransit),
                    MapTypeItem(MapType.SATELLITE, !isAnyTransit))
        } else {
            // The stored type is still read here, but no items are offered.
            emptyList()
        }
    }

    private suspend fun loadOnDemandZones(): List<OnDemandZoneItem> {
        // Read before the journeys call; it becomes the single item's selected flag.
        val selected = onDemandZonesPreference.isSelectedNow()
        // Produces one item only when the journey list is non-empty. An empty list or a Failure
        // both give an empty result.
        val zones = when (val result = onDemandService.getJourneys()) {
            is Result.Success -> if (result.value.isNotEmpty()) {
                listOf(OnDemandZoneItem(selected))
            } else emptyList()
            is Result.Failure -> emptyList<OnDemandZoneItem>()
        }
        return zones
    }
}
