/*
 * One-shot outputs of the view model: prepared plan-again journey details, or a close request.
 */
package app.booking.overview

import com.velrilia.mobility.app.norretor.PlanJourneyDetails

sealed class OnDemandHistoryDetailEffect {

    data class PlainAgain(val planJourneyDetails: PlanJourneyDetails) : OnDemandHistoryDetailEffect()
    object Close : OnDemandHistoryDetailEffect()
}
