/*
 * One-off effect telling the location screen to hand a chosen place onward.
 */
package app.norretor.locationdetail

import com.velrilia.mobility.app.norretor.PlanJourneySelection

sealed class LocationEvent {
    data class GoTo(val place: PlanJourneySelection.Place) : LocationEvent()
}
