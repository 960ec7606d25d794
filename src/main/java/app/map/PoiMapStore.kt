/*
 * Runs the POI map screen as a reducer store. One epic turns map visual-state updates plus
 * category filters into POI load results, and another turns a POI selection into a marker
 * selection. The reducer folds the results into ScreenState. switchMap drops an unfinished load
 * when a newer input arrives, and load errors go out as an effect without changing state.
 */
package app.map

import app.mapmodels.Poi
import app.mapmodels.PoiFilter
import app.mapmodels.PoiFilterId
import app.map4.GeoMath
import app.mvi.StateMachineViewModel
import app.poi.PoiRepository
import app.store.ReducerStore
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.rxkotlin.Observables
import poi.marker.PoiMarkerSpec
import retry2.Result
import kotlinx.coroutines.rx2.asObservable

class PoiMapStore(
    private val poiService: PoiRepository,
    private val latLngCalculator: GeoMath,
) : StateMachineViewModel<ScreenState, PoiMapAction, MapState>() {

    // the epics are declared before the store, which receives them on construction
    private val mapVisualStateEpic: (Observable<PoiMapAction>, () -> ScreenState) -> Observable<out PoiMapAction> = { actions, _ ->
        actions.ofType(PoiMapAction.UpdateMapVisualState::class.java)
            .let {
                // combineLatest waits until both a visual-state action and a category list have
                // arrived, then pairs the newest of each whenever either changes, so toggling a
                // category reloads with the last map view.
                Observables.combineLatest(
                    it,
                    poiService.observeCategories().asObservable(),
                )
            }
            .switchMap { pair ->
                loadPoisForVisualState(pair)
            }.onErrorReturn { e ->
                PoiLogHolder.logger.error(e) { "onMapVisualStateInteraction unexpected error=$e" }
                // onErrorReturn turns an unexpected error into ErrorLoadingPOI and then completes
                // this stream, so visual-state actions after that point no longer start loads.
                PoiMapAction.PoiLoadResult.ErrorLoadingPOI(e)
            }
    }

    private fun loadPoisForVisualState(
        pair: Pair<PoiMapAction.UpdateMapVisualState, List<PoiFilter>>
    ): ObservableSource<out PoiMapAction> {
        val (visualState, visibleFaves) = pair
        // Keeps the ids of disabled categories: with A enabled and B disabled, filters is [B], and
        // that list goes to getPoisNearby.
        val filters = visibleFaves
            .filter { !it.isEnabled }
            .map { it.id }.toList() // invert

        // run on a null map falls through to the elvis branch, and the empty POIsLoaded then
        // replaces any markers in ContentState.
        return visualState.map?.run {
            val zoom = latLngCalculator.zoomFor(latLngBounds)
            // bounds holds the center point returned by centerOf, and its latitude and longitude
            // are sent along with the zoom.
            val bounds = latLngCalculator.centerOf(latLngBounds)
            poiService.getPoisNearby(
                bounds.latitude,
                bounds.longitude,
                zoom,
                filters
            ).map {
                when (it) {
                    is Result.Success -> {
                        // Annotations are looked up twice per POI: the first pass drops POIs with
                        // none at this zoom and the second builds the spec, so requireNotNull
                        // relies on findMapAnnotation giving the same answer for the same poi and
                        // zoom.
                        val markerSpecs = it
                            .value
                            .mapNotNull { poi: Poi ->
                                val mapAnnotation =
                                    PoiMarkerSpec.findMapAnnotation(poi, zoom)
                                if (mapAnnotation != null) {
                                    poi
                                } else {
                                    PoiLogHolder.logger.trace {
                                        "No valid mapAnnotation provided for radius=$zoom, cannot render poi=$poi"
                                    }
                                    null // prune from the List<>
                                }
                            }
                            .map { poi: Poi ->
                                PoiMarkerSpec(
                                    poi,
                                    requireNotNull(PoiMarkerSpec.findMapAnnotation(poi, zoom))
                                )
                            }
                        PoiMapAction.PoiLoadResult.POIsLoaded(
                            markerSpecs
                        )
                    }
                    is Result.Failure -> {
                        // A failed fetch becomes ErrorLoadingPOI carrying the exception, which the
                        // reducer sends out as an effect.
                        PoiMapAction.PoiLoadResult.ErrorLoadingPOI(
                            it.exception
                        )
                    }
                }
            }.toObservable()
        } ?: run {
            // no map state: emit an empty list
            Observable.just(PoiMapAction.PoiLoadResult.POIsLoaded(listOf()))
        }
    }

    /**
     * Prefers the spec already on screen with the same poi id. Otherwise it builds one at radius
     * 1.0f, and skips the selection if that poi has no annotation. The result is then resolved at radius
     * 1.0f, keeping the spec when that returns null.
     */
    private val selectPoiEpic: (Observable<PoiMapAction>, () -> ScreenState) -> Observable<out PoiMapAction> = { actions, state ->
        actions.ofType(PoiMapAction.SelectPOI::class.java)
            .flatMap {
                // reuse the loaded spec for this poi, if the screen has one
                when (val stateV = state()) {
                    is ScreenState.InitialState -> null // no content
                    is ScreenState.ContentState -> stateV.poiMarkerSpecs.find { spec -> spec.poi.id == it.poi.id }
                }.let { specV ->
                    specV ?: PoiMarkerSpec.findMapAnnotation(it.poi, 1.0f)?.let { annotation ->
                        PoiMarkerSpec(
                            it.poi,
                            annotation
                        )
                    }
                }?.let { spec ->
                    Observable.just(
                        PoiMapAction.SelectPOIMarker(
                            spec.resolveForRadius(radius = 1.0f) ?: spec
                        )
                    )
                } ?: Observable.empty<PoiMapAction.SelectPOIMarker>()
            }
    }

    /**
     * this::initialState is passed as a reference, so the store can call it even though the method
     * is declared further down.
     */
    private val store = object : ReducerStore<ScreenState, PoiMapAction>(
        this::initialState,
        selectPoiEpic,
        mapVisualStateEpic
    ) {
        // Only SelectPOIMarker, POIsLoaded and ClearSelection change the state; the other actions
        // return the incoming state.
        override fun reducer(state: ScreenState, action: PoiMapAction): ScreenState {
            var newState: ScreenState = state
            when (action) {
                is PoiMapAction.SelectPOIMarker -> {
                    when (state) {
                        is ScreenState.InitialState -> {
                            // A selection that arrives before any load produces ContentState with
                            // no markers, holding only the selected spec.
                            newState = ScreenState.ContentState(
                                poiMarkerSpecs = emptyList(),
                                selectedPOI = action.selectedPOIMarkerSpec
                            )
                        }
                        is ScreenState.ContentState -> {
                            newState = state.copy(selectedPOI = action.selectedPOIMarkerSpec)
                        }
                    }
                }
                is PoiMapAction.PoiLoadResult.POIsLoaded -> {
                    // The first load starts with no selection. Later loads replace the markers but
                    // keep selectedPOI, even when that POI is absent from the new list.
                    newState = when (state) {
                        is ScreenState.InitialState -> {
                            ScreenState.ContentState(
                                poiMarkerSpecs = action.poiMarkerSpecs,
                                selectedPOI = null
                            )
                        }
                        is ScreenState.ContentState -> {
                            state.copy(poiMarkerSpecs = action.poiMarkerSpecs)
                        }
                    }
                }
                is PoiMapAction.PoiLoadResult.ErrorLoadingPOI -> {
                    // Errors leave the state as it was and are sent out once as a
                    // MapState.ErrorState effect.
                    emitEffect(
                        MapState.ErrorState(
                            action.throwable
                        )
                    )
                }
                is PoiMapAction.ClearSelection -> {
                    // Clearing before any content exists keeps InitialState; in ContentState only
                    // the selection is dropped and the markers stay.
                    when (state) {
                        is ScreenState.InitialState -> {
                            // no-op
                        }
                        is ScreenState.ContentState -> {
                            newState = state.copy(selectedPOI = null)
                        }
                    }
                }
                is PoiMapAction.SelectPOI -> { /* no-op */ }
                is PoiMapAction.UpdateMapVisualState -> { /* no-op, covered in mapVisualStateEpic */ }
            }
            return newState
        }
    }

    override fun stateFlow() = store

    /**
     * This block must stay after the store declaration, because initializers run top to bottom and
     * store would not yet be set.
     */
    init {
        // log store activity at debug level
        store.stateListener = PoiLogHolder.logger::debug
    }

    private fun initialState() = ScreenState.InitialState
}
