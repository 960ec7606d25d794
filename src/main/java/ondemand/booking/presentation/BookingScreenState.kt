/*
 * Models what the booking screen shows: Loading, a Content case with everything the loaded screen
 * renders, and load errors. Being sealed, a when over it can cover every case without an else
 * branch.
 */
package ondemand.booking.presentation

import app.booking.checks.PaymentResult
import app.journey.display.TimeRange
import app.journey.display.toTimeRange
import app.ondemand3.MiraLioEntry
import app.timetable3.ArrivalDepartureTime
import app.transit4.EnrichedTransitMode

sealed interface BookingScreenState {
    data object Loading : BookingScreenState

    /**
     * Nothing here ties checkingProcessing, checkResult and canBook together, so whoever builds a
     * Content must keep them consistent.
     */
    data class Content(
        val departureArrivalInfo: DepartureArrivalInfo,
        val passengersAndTraits: List<MiraLioEntry>,
        val checkingProcessing: Boolean,
        val checkResult: PaymentResult?,
        val bookingCheckWarning: BookingCheckWarning?,
        val paymentMethodsSection: BookingPaymentMethodSection?,
        val bookingProcessing: ProcessingState,
        val transitMode: EnrichedTransitMode,
        val driverNote: String?,
        val canBook: Boolean
    ) : BookingScreenState {
        /**
         * Declared as IDLE, PROCESSING, COMPLETE, so ordinal comparisons follow that sequence.
         */
        enum class ProcessingState { IDLE, PROCESSING, COMPLETE }

        data class DepartureArrivalInfo(
            val arrivalName: String,
            val arrival: ArrivalDepartureTime,
            val departureName: String,
            val departure: ArrivalDepartureTime
        ) {
            // Computed once on first access; not shared across threads.
            val arrivalViewModel: TimeRange by lazy(LazyThreadSafetyMode.NONE) {
                arrival.toTimeRange()
            }

            val departureViewModel: TimeRange by lazy(LazyThreadSafetyMode.NONE) {
                departure.toTimeRange()
            }
        }

    }

    sealed class BookingLoadError : BookingScreenState {
        /**
         * Holds both ids, so the error says which leg was missing from which journey.
         */
        data class BookableLegNotFoundInJourney(
            val legId: String,
            val journeyId: String
        ) : BookingLoadError()
    }
}
