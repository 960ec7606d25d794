/*
 * Drives the stop map. Map actions feed three side effects: one loads stops for the visible area,
 * one reacts to mode toggle changes, and one fetches a tapped stop. A single reducer folds their
 * results into MapState. The toggle and area effects are chained: a toggle change emits
 * UpdatedMapFilter, which the area effect reloads using the last stored visual state. Each loaded
 * stop becomes a StopMarker keyed by its unique ID.
 */
package app.map3

import com.f2prateek.rx.preferences2.RxSharedPreferences
import app.map2.StopMap
import app.map2.toStopMap
import app.map4.GeoMath
import app.map4.MapVisualState
import app.model.Coordinate
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import app.transit.BitmapDescriptorCacheKey
import app.transit.FeatureToggle
import app.transit.ModeToggles
import app.transit.StopMarker
import app.transit5.Stop
import app.norretor.stop.StopService
import io.reactivex.Observable
import io.reactivex.rxkotlin.merge
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxObservable
import mu.KotlinLogging
import retry2.Result

internal class StopsMapViewModel(
    private val stopService: StopService,
    private val rxSharedPreferences: RxSharedPreferences,
    private val mapMarkerToggles: List<FeatureToggle>,
    private val latLngCalculator: GeoMath
) : StateMachineViewModel<MapState, MapAction, Any>() {

    /**
     * Only the side effects below emit these actions. StopsLoaded keeps the action that caused the
     * load, so the reducer can decide whether to replace or merge markers.
     */
    sealed class LoadedAction : MapAction() {
        data class StopsLoaded(
            val stops: List<Stop>,
            val appliedMapVisualState: MapVisualState,
            val trigger: MapAction
        ) : LoadedAction()

        data object UpdatedMapFilter : LoadedAction()
        data class SelectedStopLoaded(val stop: Stop) : LoadedAction()
    }

    /**
     * Merges the preference streams of all marker toggles. skip(1) drops the value each stream
     * delivers on subscription, so only later distinct changes emit UpdatedMapFilter.
     */
    private val mapToggleEffect: (Observable<MapAction>, () -> MapState) -> Observable<out MapAction> =
        { actions, _ ->
            mapMarkerToggles.map { toggle ->
                toggle.observe(rxSharedPreferences)
                    .asObservable()
                    .subscribeOn(Schedulers.io())
                    .doOnNext { logger.debug { "Got filter value $it for toggle ${toggle.id}" } }
                    .skip(1)
                    .distinctUntilChanged()
            }.merge().map { LoadedAction.UpdatedMapFilter }
        }

    /**
     * switchMap disposes the previous request when a newer area or filter action arrives, so a
     * late response for an old area is dropped.
     */
    private val loadNearbyStopsEffect: (Observable<MapAction>, () -> MapState) -> Observable<out MapAction> =
        { actions, state ->
            Observable.merge(
                actions.ofType(MapAction.UpdateMapVisualState::class.java),
                actions.ofType(LoadedAction.UpdatedMapFilter::class.java)
            ).switchMap { action ->
                rxObservable<LoadedAction.StopsLoaded>(Dispatchers.Unconfined) {
                    // A filter change carries no area, so the stored visual state is used instead.
                    // If none has been stored yet, nothing is loaded.
                    when (action) {
                        is MapAction.UpdateMapVisualState -> action.mapVisualState
                        is LoadedAction.UpdatedMapFilter -> state().mapVisualState
                        else -> null
                    }?.let {
                        // The second argument is the zoom, which the failure log reports as the
                        // radius. Disabled mode keys are read again on every request, so the
                        // current toggles apply.
                        val zoom = latLngCalculator.zoomFor(it.latLngBounds)
                        val center = latLngCalculator.centerOf(it.latLngBounds)
                        stopService.stopsByLocation(
                            Coordinate(center.latitude, center.longitude),
                            zoom.toDouble(),
                            excludeFilter = ModeToggles.getDisabledKeys(rxSharedPreferences = rxSharedPreferences)
                        ).run {
                            // A failure only logs and emits nothing, so the map keeps its previous
                            // stops.
                            when (this) {
                                is Result.Success -> send(LoadedAction.StopsLoaded(value, it, action))
                                is Result.Failure -> logger.info { "Failed loading stops for area with center: $center and radius: $zoom" }
                            }
                        }
                    }
                }
            }
        }

    private val selectStopEffect: (Observable<MapAction>, () -> MapState) -> Observable<out MapAction> =
        { actions, state ->
            actions
                .ofType(MapAction.SelectStop::class.java)
                .switchMap { selectStop ->
                    rxObservable<LoadedAction.SelectedStopLoaded>(Dispatchers.Unconfined) {
                        // A SelectStop with a null ID emits nothing here; the reducer clears the
                        // selection instead.
                        selectStop.stopId?.let { stopId ->
                            stopService
                                .selectStop(stopId)
                                .run {
                                    // Any result other than Success is logged and becomes null, so
                                    // no SelectedStopLoaded is sent.
                                    when (this) {
                                        is StopService.StopResult.Success -> stop
                                        else -> {
                                            logger.info { "Failed stop with ID ${stopId.toIdString()}: $this" }
                                            null
                                        }
                                    }
                                }?.let {
                                    send(LoadedAction.SelectedStopLoaded(it))
                                }
                        }
                    }
                }
        }

    /**
     * The store starts with no stops, no visual state and no selection. Each effect receives the
     * action stream and a getter for the current state.
     */
    private val reducerStore: ReducerStore<MapState, MapAction> =
        object : ReducerStore<MapState, MapAction>(
            initialState = {
                MapState(
                    mapAreaStops = emptyMap(),
                    mapVisualState = null,
                    selectedStop = null
                )
            },
            sideEffects = *arrayOf(
                loadNearbyStopsEffect,
                mapToggleEffect,
                selectStopEffect
            )
        ) {

            override fun reducer(state: MapState, action: MapAction): MapState {
                return when (action) {
                    is LoadedAction.SelectedStopLoaded -> state.copy(selectedStop = mapConfigFor(action.stop.toStopMap()))
                    is LoadedAction.StopsLoaded -> when {
                        // A filter change replaces all markers, so stops of a now-disabled mode
                        // disappear.
                        action.trigger == LoadedAction.UpdatedMapFilter ->
                            state.copy(
                                mapAreaStops = action.stops.associate { it.uniqueId to mapConfigFor(it.toStopMap()) },
                                mapVisualState = action.appliedMapVisualState
                            )
                        action.trigger is MapAction.UpdateMapVisualState -> when {
                            // A null stored state also counts as a change here. The first load and
                            // any zoom change, such as 14 to 15, therefore replace all markers.
                            state.mapVisualState?.zoomLevel != action.appliedMapVisualState.zoomLevel -> {
                                state.copy(
                                    mapAreaStops = action.stops.associate { it.uniqueId to mapConfigFor(it.toStopMap()) },
                                    mapVisualState = action.appliedMapVisualState
                                )
                            }
                            // Same zoom level: add the loaded stops to the ones already shown
                            else -> {
                                // Existing keys are overwritten and stops outside the new area are
                                // kept, so panning at one zoom level accumulates markers.
                                state.copy(
                                    mapAreaStops = state.mapAreaStops
                                        .toMutableMap()
                                        .apply { action.stops.forEach { put(it.uniqueId, mapConfigFor(it.toStopMap())) } },
                                    mapVisualState = action.appliedMapVisualState
                                )
                            }
                        }
                        else -> state
                    }
                    is MapAction.UpdateMapVisualState -> state
                    is MapAction.SelectStop -> when {
                        // Only deselection changes state here. A selection waits for
                        // SelectedStopLoaded from the effect.
                        action.stopId == null -> state.copy(selectedStop = null)
                        else -> state
                    }
                    is LoadedAction.UpdatedMapFilter -> state
                }
            }
        }.apply { stateListener = { logger.debug(it) } }

    override fun stateFlow(): ReducerStore<MapState, MapAction> = reducerStore

    companion object

    /**
     * All markers share these settings. The z-index is 1 when selected and 0.001 otherwise, so a
     * selected stop ranks above the rest. The two bitmap keys differ only in 15 versus 23.
     */
    private fun mapConfigFor(stop: StopMap): StopMarker =
        StopMarker(
            stop = stop,
            mapZIndex = 0.001f,
            selectedMapZIndex = 1f,
            normalBitmapKey = BitmapDescriptorCacheKey(stop.iconSource, 15, 17.5f),
            selectedBitmapKey = BitmapDescriptorCacheKey(stop.iconSource, 23, 17.5f),
            zoomLevelClickableThreshold = Float.MIN_VALUE
        )

}
