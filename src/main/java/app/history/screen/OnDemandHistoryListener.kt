/*
 * Callbacks the history screen raises for opening a booking's details and planning a journey
 * again, both implemented by the list controller.
 */
package app.history.screen

import android.view.View
import app.booking.history.HistoricalBookingDetail
import com.velrilia.mobility.app.norretor.PlanJourneyDetails

interface OnDemandHistoryListener {
    fun onPlanAgain(planJourneyDetails: PlanJourneyDetails)
    fun onItemClicked(item: HistoricalBookingDetail, view: View)
}
