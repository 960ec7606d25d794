package app.ondemand5

import android.content.res.Resources
import app.map5.MapLine
import app.map5.toLineStyle
import booking2.Booking
import com.google.android.gms.maps.model.LatLng
import java.time.Instant

data class OnDemandDetails(
    val booking: Booking,
    /* The status of the on-demand booking. */
    val status: OnDemandStatus,
    /* Whether to show the cancel button. */
    val shouldShowCancelButton: Boolean,
) {

    /** Converts the booking to an on-demand transit map [MapLine]. */
    fun toMapDetails(resources: Resources): MapLine {
        // The same leg supplies the map line and the arrival times in toOnDemandStatus.
        val leg = booking.bookingLeg()

        return MapLine(
            /* positions = */ leg.geometry.map { LatLng(it.latitude, it.longitude) },
            /* color = */ leg.transitMode.color,
            /* lineStyle = */ leg.transitMode.lineStyle.toLineStyle(resources),
            /* useLineEnds = */ true,
        )
    }

    companion object {
        fun create(booking: Booking): OnDemandDetails = OnDemandDetails(
            booking = booking,
            status = OnDemandStatus.toOnDemandStatus(booking),
            shouldShowCancelButton = when (booking.status) {
                Booking.Status.ACCEPTED,
                Booking.Status.ARRIVING,
                -> true

                else -> false
            },
        )
    }

    /** The status of an on-demand booking. */
    sealed class OnDemandStatus {
        /* Searching for an available driver. */
        data object Scheduling : OnDemandStatus()

        /**
         * Set for ACCEPTED; arrival is the arrival time at the leg's destination stop.
         */
        data class EnRoute(val arrival: Instant) : OnDemandStatus()

        /* The driver is nearby. */
        data class Nearby(val arrival: Instant) : OnDemandStatus()

        /* The user has boarded the on-demand vehicle. */
        data object Boarded : OnDemandStatus()

        /* The on-demand booking has been completed. */
        data object Completed : OnDemandStatus()

        data class Cancelled(val cause: Booking.CancellationCause) : OnDemandStatus()

        companion object {
            /**
             * This when has no else branch, so adding a Booking.Status value fails compilation
             * here until it is mapped.
             */
            fun toOnDemandStatus(booking: Booking) = when (booking.status) {
                Booking.Status.PROCESSING -> Scheduling
                Booking.Status.ACCEPTED -> EnRoute(booking.bookingLeg().to.arrival.effectiveTime)
                Booking.Status.ARRIVING -> Nearby(booking.bookingLeg().to.arrival.effectiveTime)
                Booking.Status.IN_PROGRESS -> Boarded
                Booking.Status.COMPLETED -> Completed
                // Throws IllegalArgumentException when a cancelled booking has no cancellation
                // cause.
                Booking.Status.CANCELLED -> Cancelled(requireNotNull(booking.cancellationCause))
            }
        }
    }
}
