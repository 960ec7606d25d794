/*
 * Actions the plan-journey view model receives through send. The data classes carry a new origin,
 * destination, travel time or whole plan. The objects mark a click or a retry and carry no data.
 */
package app.journey.plan2

import com.velrilia.mobility.app.norretor.PlanJourneyDetails
import com.velrilia.mobility.app.norretor.PlanJourneySelection
import com.velrilia.mobility.app.norretor.TravelCriteria
import java.time.ZonedDateTime

sealed class NorreTorAction {
    data class OnOriginChanged(val planJourneySelection: PlanJourneySelection) : NorreTorAction()

    data class OnDestinationChanged(val planJourneySelection: PlanJourneySelection) : NorreTorAction()

    /**
     * The travel time result listener in TravelTimeController sends this with both the chosen time
     * and the criteria together.
     */
    data class OnDateTimeChanged(val dateTime: ZonedDateTime,
        val travelCriteria: TravelCriteria) : NorreTorAction()

    data class OnPlan(val planJourneyDetails: PlanJourneyDetails) : NorreTorAction()

    object OnAnnouncementsClicked : NorreTorAction()

    object OnChangeDestinationClicked : NorreTorAction()

    object OnChangeOriginClicked : NorreTorAction()

    object OnPlanSelectionClicked : NorreTorAction()

    object OnSwapClicked : NorreTorAction()

    object OnTravelTimeClicked : NorreTorAction()

    object Retry : NorreTorAction()
}
