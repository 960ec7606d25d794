/*
 * Navigation this screen needs; the controller implements it and provides itself through Dagger.
 */
package app.booking.overview

import com.velrilia.mobility.app.norretor.PlanJourneyDetails

internal interface OnDemandHistoryDetailNavigator {

    fun openOnDemandDetail()
    fun onDismiss()
    fun openPlanJourneyAgain(planJourneyDetails: PlanJourneyDetails)
}
