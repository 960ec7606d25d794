/*
 * Renders a bottom sheet with up to four RecyclerView sections and turns taps on their rows into
 * Action events. Each section has its own Groupie adapter, and the constructor attaches these to
 * the lists. getDisposer hands each incoming State to renderState, which rebuilds the rows and
 * gives every row a click callback. Each callback first pushes an Action onto the relay, then logs
 * an analytics event through the tracker. The transit section is wired and filled only when the
 * map filter toggle is on.
 */
package com.velrilia.mobility.app.norretor.map.panel

import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.GroupAdapter
import app.tracking.Tracker
import app.tracking.TrackingParameter
import androidx.core.view.isVisible
import androidx.core.view.updatePaddingRelative
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrilia.mobility.app.norretor.map.panel.MapControlPanelView.Action
import com.velrilia.mobility.app.norretor.map.panel.MapControlPanelView.OnDemandZoneItem
import com.velrilia.mobility.app.norretor.map.panel.MapControlPanelView.State
import app.binding4.BottomSheetBinding
import app.di.modules.MapFilterConfigurationToggle
import app.ui.applyInsets
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import panelitems.MapTypeListItem
import panelitems.OnDemandZoneListItem
import panelitems.POIModeListItem
import panelitems.TransitModeListItem
import app.map5.MapType
import app.mvi.UiBinder
import app.mapmodels.PoiFilter
import com.jakewharton.rxrelay2.PublishRelay
import app.transit.FeatureToggle
import app.transit.TransitStop

class MapControlPanelViewImpl(
    private val binding: BottomSheetBinding,
    private val filterConfigurationToggle: MapFilterConfigurationToggle,
    private val analyticsTracker: Tracker,
) : MapControlPanelView {

    /**
     * A PublishRelay never errors or completes, and it delivers only to current subscribers, so
     * clicks made before anyone subscribes to actionStream are dropped.
     */
    private val actionRelay: PublishRelay<Action> = PublishRelay.create()
    override fun actionStream(): Observable<Action> = actionRelay

    /**
     * There is one adapter per section, and renderState replaces their contents through update.
     */
    private val mapTypeAdapter = GroupAdapter<GroupieViewHolder>()
    private val onDemandZoneAdapter = GroupAdapter<GroupieViewHolder>()
    private val transitModeAdapter = GroupAdapter<GroupieViewHolder>()
    private val poiModeAdapter = GroupAdapter<GroupieViewHolder>()

    init {
        // The bottom padding is the sum of the accumulated top and bottom insets, so 24 and 48
        // give 72.
        binding.nestedScrollView.applyInsets { insets ->
            updatePaddingRelative(
                bottom = insets.accumulatedPaddingTop + insets.accumulatedPaddingBottom,
            )
        }

        binding.firstList.apply {
            // The lists sit inside a NestedScrollView and have nested scrolling off, so the outer
            // view does all the scrolling.
            layoutManager = object : LinearLayoutManager(context) {
                override fun supportsPredictiveItemAnimations(): Boolean = false
            }
            adapter = mapTypeAdapter
            isNestedScrollingEnabled = false
        }

        binding.secondList.apply {
            layoutManager = object : LinearLayoutManager(context) {
                override fun supportsPredictiveItemAnimations(): Boolean = false
            }
            adapter = onDemandZoneAdapter
            isNestedScrollingEnabled = false
        }

        // When the toggle is off, fourthList gets no layout manager or adapter. renderState also
        // skips transit updates in that case, so transitModeAdapter stays detached.
        if (filterConfigurationToggle.isMapFilterEnabled) {
            binding.fourthList.apply {
                layoutManager = object : LinearLayoutManager(context) {
                    override fun supportsPredictiveItemAnimations(): Boolean = false
                }
                adapter = transitModeAdapter
                isNestedScrollingEnabled = false
            }
        }

        binding.rvPoiMode.apply {
            layoutManager = object : LinearLayoutManager(context) {
                override fun supportsPredictiveItemAnimations(): Boolean = false
            }
            adapter = poiModeAdapter
            isNestedScrollingEnabled = false
        }
    }

    companion object {
        /**
         * Null lists leave their sections mostly as they are, while empty lists hide headers and
         * clear content.
         */
        private fun renderState(impl: MapControlPanelViewImpl, state: State) {
            // A null POI list leaves header, list visibility and rows untouched. An empty list
            // hides both views and clears the adapter.
            state.poiFilterItems?.let { poiFilterItems ->
                impl.binding.poiModeHeader.isVisible = poiFilterItems.isNotEmpty()
                impl.binding.rvPoiMode.isVisible = poiFilterItems.isNotEmpty()
                impl.poiModeAdapter.update(poiFilterItems.map { item ->
                    POIModeListItem.create(
                        poiFilter = item,
                        onItemClicked = { impl.onPoiFilterClicked(it) },
                    )
                })
            }

            // The header is hidden when the list is null or empty. The rows are replaced only for
            // a non-null list, so a null list keeps the old rows, and firstList visibility itself
            // is never changed.
            state.mapTypeItems.let { mapTypeItems ->
                impl.binding.mapTypeHeader.isVisible = mapTypeItems.isNullOrEmpty().not()
                mapTypeItems?.let {
                    impl.mapTypeAdapter.update(it.map { item ->
                        MapTypeListItem.create(
                            mapType = item,
                            onItemClicked = { type -> impl.onMapTypeClicked(type) },
                        )
                    })
                }
            }

            // This follows the same rule as map types: a null list hides the zone header but keeps
            // the previous rows.
            state.onDemandZoneItems.let { zoneItems ->
                impl.binding.ondemandZonesHeader.isVisible = zoneItems.isNullOrEmpty().not()
                zoneItems?.let {
                    impl.onDemandZoneAdapter.update(it.map { item ->
                        OnDemandZoneListItem.create(
                            onDemandZoneItem = item,
                            onItemClicked = { impl.onOnDemandZoneClicked(it) },
                        )
                    })
                }
            }

            // The header shows only when the list has items and the filter toggle is on.
            impl.binding.transitModeHeader.isVisible =
                state.transitModeItems.isNullOrEmpty().not() && impl.filterConfigurationToggle.isMapFilterEnabled
            if (impl.filterConfigurationToggle.isMapFilterEnabled) {
                // A null transit list keeps the previous rows.
                state.transitModeItems?.let { transitItems ->
                    impl.transitModeAdapter.update(transitItems.map { item ->
                        TransitModeListItem.create(
                            transitModeItem = item,
                            onItemClicked = { mode -> impl.onTransitModeClicked(mode) },
                        )
                    })
                }
            }
        }

        /**
         * The Action is emitted before tracking. The when expression must cover every MapType, so
         * a new type needs a label here.
         */
        private fun MapControlPanelViewImpl.onMapTypeClicked(mapType: MapType) {
            actionRelay.accept(Action.MapTypeSelected(mapType))
            val mapTypeStr = when (mapType) {
                MapType.TRANSIT -> "default"
                MapType.SATELLITE -> "satellite"
            }
            analyticsTracker.trackEventWithParameters(
                name = "PlanMapControlPanelMapTypeChanged",
                parameters = listOf(
                    TrackingParameter.createTextParameter("item_name", mapTypeStr),
                ),
            )
        }

        /**
         * first() throws on an empty list, so the row must pass at least one item. If the first
         * item is selected (true), the tracked value is "false".
         */
        private fun MapControlPanelViewImpl.onOnDemandZoneClicked(zoneItems: List<OnDemandZoneItem>) {
            actionRelay.accept(Action.ClickOnDemandZone)

            // The tracked value is the selection state after the toggle.
            val selected = !zoneItems.first().selected

            analyticsTracker.trackEventWithParameters(
                name = "PlanMapControlPanelZone",
                parameters = listOf(
                    TrackingParameter.createTextParameter("value", selected.toString()),
                ),
            )
        }

        private fun MapControlPanelViewImpl.onTransitModeClicked(transitMode: FeatureToggle) {
            actionRelay.accept(Action.TransitModeClicked(transitMode))

            // FeatureToggle values are matched against TransitStop subtypes. Any other value maps
            // to an empty string and is still tracked.
            val transitModeStr = when (transitMode) {
                is TransitStop.BusStop -> "bus"
                is TransitStop.RailStop -> "rail"
                is TransitStop.CableCarTramStop -> "lightrail"
                else -> ""
            }
            analyticsTracker.trackEventWithParameters(
                name = "PlanMapControlPanelFilterChanged",
                parameters = listOf(
                    TrackingParameter.createTextParameter("item_name", transitModeStr),
                ),
            )
        }

        private fun MapControlPanelViewImpl.onPoiFilterClicked(poiFilter: PoiFilter) {
            // Both the action and the event use the inner id value. A filter with id 7 that is
            // enabled emits PoiFilterClicked(7, false). Only the id is tracked, not the new state.
            actionRelay.accept(Action.PoiFilterClicked(poiFilter.id.id, !poiFilter.isEnabled))
            analyticsTracker.trackEventWithParameters(
                name = "PlanMapControlPanelPOIFilterChanged",
                parameters = listOf(
                    TrackingParameter.createLongParameter("item_id", poiFilter.id.id),
                ),
            )
        }
    }

    /**
     * Each State from the stream is rendered by renderState against this view. The returned
     * Disposable ends that rendering.
     */
    override fun getDisposer(): Function<Observable<State>, Disposable> = UiBinder.uiReaction { renderState(this, it) }
}
