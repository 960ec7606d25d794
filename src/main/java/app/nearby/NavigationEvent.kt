/*
 * Sealed navigation events; the single case carries a place journey selection.
 */
package app.nearby

import com.velrilia.mobility.app.norretor.PlanJourneySelection

sealed class NavigationEvent {
    data class GoTo(val journeySelection: PlanJourneySelection.Place) : NavigationEvent()
}
