/*
 * Inputs the history detail view model reduces: map readiness, a new rider review, and the
 * plan-again and close clicks.
 */
package app.booking.overview

import app.booking.history.HistoricalBookingDetail

sealed class OnDemandHistoryDetailAction {

    object MapReady : OnDemandHistoryDetailAction()
    object MapNotReady : OnDemandHistoryDetailAction()
    data class ReviewUpdated(val review: HistoricalBookingDetail.Review) : OnDemandHistoryDetailAction()

    object PlanAgainClicked : OnDemandHistoryDetailAction()

    object CloseClicked : OnDemandHistoryDetailAction()
}
