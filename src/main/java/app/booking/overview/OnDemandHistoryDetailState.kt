/*
 * Screen state: the booking shown, whether the map is ready, and the selected map type.
 */
package app.booking.overview

import app.booking.history.HistoricalBookingDetail
import app.map5.MapType

data class OnDemandHistoryDetailState(
    val booking: HistoricalBookingDetail,
    val mapReady: Boolean,
    val mapType: MapType,
) {

    /**
     * Recomputed on each copy: true only for a completed booking that has no rider review yet.
     */
    val isReviewable: Boolean =
        booking.status == HistoricalBookingDetail.BookingStatus.COMPLETED && booking.riderReview == null


}
