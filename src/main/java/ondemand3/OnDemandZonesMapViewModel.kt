/*
 * Builds the on-demand zones state from map visual states, the booking repository and a stored
 * zone preference. A map state action triggers a background fetch of the zones. The loaded action
 * then starts watching the preference. Every action passes through the reducer, which also resizes
 * borders when the zoom changes. The presenter subscribes to the resulting store through
 * stateFlow.
 */
package ondemand3

import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxObservable

import app.di.modules.MapControlPanelConfigurationToggle
import app.map4.MapVisualState
import app.map5.OnDemandZoneStore
import app.store.ReducerStore
import app.mvi.StateMachineViewModel

import ondemand2.BookingRepository2

import io.reactivex.Observable

import retry2.Result

/**
 * Maintains the [OnDemandState] to be rendered on the map.
 */
internal class OnDemandZonesMapViewModel(
    private val onDemandService: BookingRepository2,
    private val onDemandZonesPreference: OnDemandZoneStore,
    private val mapControlPanelConfigurationToggle: MapControlPanelConfigurationToggle,
) : StateMachineViewModel<OnDemandState, MapAction, Any>() {

    /**
     * Actions produced internally by the two side-effect streams rather than by the presenter.
     */
    sealed class ViewAction : MapAction() {
        data class OnDemandZonesLoaded(val onDemandZones: OnDemandZones) : ViewAction()
        data class OnDemandZonesToggled(val enabled: Boolean) : ViewAction()
    }

    // Loads the zones once, on the first map state while none are loaded yet
    private val loadOnDemandZones: (Observable<MapAction>, () -> OnDemandState) -> Observable<out MapAction> =
        { actions, state ->
            actions.ofType(MapAction.UpdateMapVisualState::class.java)
                .switchMap { action ->
                    val mapVisualState = action.map
                    // Loading is skipped while the control panel toggle is off, the map state is
                    // null or zones are already loaded. Because the check reads the current state,
                    // a new map state that arrives before the fetch finishes passes again, and
                    // switchMap restarts the fetch.
                    if (mapControlPanelConfigurationToggle.onDemandZonesEnabled &&
                        mapVisualState != null &&
                        state().zones == null
                    ) {
                        logger.debug { "zoom level ${mapVisualState.zoomLevel}" }
                        // The border size is fixed from the zoom at fetch time; later zooms adjust
                        // it in the reducer.
                        val borderSize = toBorderSize(mapVisualState)
                        rxObservable<MapAction>(Dispatchers.Default) {
                            // A failed repository call still loads an empty zone list, so no
                            // further fetch is attempted.
                            send(
                                ViewAction.OnDemandZonesLoaded(
                                    OnDemandZones(
                                        zones = when (val res = onDemandService.getJourneys()) {
                                            is Result.Failure -> emptyList()
                                            is Result.Success -> res.value
                                        },
                                        borderSize = borderSize,
                                    ),
                                ),
                            )
                        }
                    } else {
                        Observable.empty()
                    }
                }
        }

    /**
     * After each load, follows the stored selection and replaces any earlier subscription; each
     * emitted value becomes a toggle action.
     */
    private val observeOnDemandZonesToggle: (Observable<MapAction>, () -> OnDemandState) -> Observable<out MapAction> =
        { actions, _ ->
            actions.ofType(ViewAction.OnDemandZonesLoaded::class.java)
                .switchMap { action ->
                    onDemandZonesPreference.observeSelected()
                        .asObservable(Dispatchers.Default)
                        .map { onDemandSelected ->
                            ViewAction.OnDemandZonesToggled(enabled = onDemandSelected)
                        }
                }
        }

    override fun stateFlow() = store

    /**
     * Starts with no zones and with zones hidden, so nothing shows until the preference emits
     * true; each new state is passed to the debug logger.
     */
    private val store: ReducerStore<OnDemandState, MapAction> = object : ReducerStore<OnDemandState, MapAction>(
        { OnDemandState(zones = null, zonesEnabled = false) },
        loadOnDemandZones,
        observeOnDemandZonesToggle,
    ) {
        override fun reducer(state: OnDemandState, action: MapAction): OnDemandState {
            return when (action) {
                is MapAction.UpdateMapVisualState -> {
                    val mapVisualState = action.map
                    if (mapVisualState == null) {
                        state
                    } else {
                        // Only the border size of zones that are already loaded changes; while
                        // zones are still null, the copy keeps them null. For example, zoom 10.5
                        // gives SMALL and zoom 11.0 gives DEFAULT.
                        val borderSize = toBorderSize(mapVisualState)
                        state.copy(
                            zones = state.zones?.copy(
                                borderSize = borderSize,
                            ),
                        )
                    }
                }
                is ViewAction.OnDemandZonesLoaded -> state.copy(
                    zones = action.onDemandZones,
                )
                is ViewAction.OnDemandZonesToggled -> state.copy(
                    zonesEnabled = action.enabled,
                )
            }
        }
    }.also { it.stateListener = logger::debug }

    // Thinner zone borders when zoomed out
    private fun toBorderSize(visualState: MapVisualState) =
        if (visualState.zoomLevel < 11.0) BorderSize.SMALL else BorderSize.DEFAULT
}
