/*
 * A one-off event that carries journey details for showing a plan.
 */
package app.history.screen

import com.velrilia.mobility.app.norretor.PlanJourneyDetails

sealed class PlanEvent {

    data class ShowPlan(val planJourneyDetails: PlanJourneyDetails) : PlanEvent()
}
