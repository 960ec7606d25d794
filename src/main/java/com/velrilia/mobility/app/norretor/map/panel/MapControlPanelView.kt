/*
 * Defines the map control panel's screen contract, which renders a State and emits Action events.
 * The State holds four optional lists, one each for map types, on-demand zones, transit modes and
 * POI filters. The Action events are the user's picks in those lists.
 */
package com.velrilia.mobility.app.norretor.map.panel

import app.map5.MapType
import app.mvi.Screen
import app.mapmodels.PoiFilter
import app.transit.FeatureToggle

interface MapControlPanelView : Screen<MapControlPanelView.State, MapControlPanelView.Action, Any> {

    data class State(
        val mapTypeItems: List<MapTypeItem>?,
        val onDemandZoneItems: List<OnDemandZoneItem>?,
        val transitModeItems: List<TransitModeItem>?,
        val poiFilterItems: List<PoiFilter>?,
    )

    data class MapTypeItem(
        val mapType: MapType,
        val selected: Boolean,
    )

    data class OnDemandZoneItem(
        val selected: Boolean,
    )

    data class TransitModeItem(
        val transitMode: FeatureToggle,
        val selected: Boolean,
    )

    sealed class Action {
        class MapTypeSelected(
            val type: MapType,
        ) : Action()

        data object ClickOnDemandZone : Action()

        class TransitModeClicked(
            val transitMode: FeatureToggle,
        ) : Action()

        /**
         * isEnabled carries the state the click asks for; the view sends the negation of the
         * filter's current flag.
         */
        class PoiFilterClicked(
            val poiFilterId: Long,
            val isEnabled: Boolean,
        ) : Action()
    }
}
