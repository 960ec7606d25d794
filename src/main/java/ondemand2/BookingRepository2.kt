package ondemand2

import app.journey.model.Journey
import app.paging3.PagedStore
import app.state.UiState
import app.transit4.EnrichedTransitMode
import app.vehicle2.OnDemandVehicleUpdate
import app.zone.OnDemandZone
import booking2.Booking
import booking2.BookingConfigurationOptions
import booking2.BookingMethod
import booking2.HistoricalBooking
import booking2.PaymentSource
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import androidx.paging.PagedList
import kotlinx.coroutines.flow.Flow
import retry2.Result

/**
 * Repository providing access to on-demand journeys and bookings.
 */
interface BookingRepository2 {

    suspend fun getJourneys(): Result<List<OnDemandZone>>

    /**
     * Fetch the journeys of the user.
     */
    suspend fun fetchJourneys(): JourneysResult

    /**
     * Get the journey holding the leg with the given [legId].
     */
    suspend fun getLeg(legId: String): JourneyResult

    /**
     * Fetch the booking with the given [id].
     */
    suspend fun getBooking(id: String): ValueResult<Booking>

    /**
     * Reserve the leg [legId] of the journey [journeyId].
     *
     * @return the booking method that must be used
     */
    suspend fun reserveLeg(
        journeyId: String,
        legId: String,
        passengers: Array<Booking.Passenger>,
        properties: List<Booking.Property2>?
    ): BookingMethodResult

    /**
     * Cancel the booking [id] for the given [reason].
     *
     * @param comment a user comment about the cancellation request.
     */
    suspend fun cancelBooking(
        id: String,
        reason: EnrichedTransitMode.BookingOptions.CancelReason,
        comment: String
    ): ProcessResult

    fun observeRefresh(): Single<Result<Unit>>

    /**
     * Observe the updates of the vehicle with the given [vehicleId].
     */
    fun observeVehicle(vehicleId: String): Flow<OnDemandVehicleUpdate>

    /**
     * Submit the user feedback regarding the given booking [id].
     */
    suspend fun submitFeedback(
        id: String,
        rating: Double,
        comment: String?,
        feedbackOptions: List<EnrichedTransitMode.BookingOptions.FeedbackOption>?
    ): EmptyResult

    /**
     * Get the booking options of the leg [legId] belonging to the journey [journeyId].
     */
    suspend fun getOptions(journeyId: String, legId: String): OptionsResult

    /**
     * Observe the booking with the given [bookingId] when it is updated.
     */
    suspend fun observeBooking(bookingId: String): ValueResult<out Flow<Booking>>

    /**
     * Observe the journeys of the user.
     */
    fun observeJourneys(): Observable<UiState<List<Journey>>>

    /**
     * Creates a bookings repository pagination manager.
     *
     * @param onlyCompletedBookings Whether the bookings paginated must have the completed flag.
     */
    fun <T : Any> createBookingHistoryPaginatedRepo(
        config: PagedList.Config,
        notifyScheduler: Scheduler,
        onlyCompletedBookings: Boolean = true,
        pageTransform: (List<HistoricalBooking>) -> List<T>
    ): PagedStore<T>

    /**
     * Creates a booking and pays it.
     */
    suspend fun payBooking(
        journeyId: String,
        legId: String,
        passengers: Array<Booking.Passenger>,
        properties: List<Booking.Property2>?,
        payment: PaymentSource,
        note: String
    ): BookingResult

    /**
     * Exhaustive handling must also cover SimpleResult and FailureResult, since both extend
     * BookingError.
     */
    sealed interface BookingResult {
        @JvmInline
        value class Success(val booking: Booking) : BookingResult

        sealed interface BookingError : BookingResult {
            /** The operator refused the booking (external booking failure). */
            object BookingErrorFirst : BookingError
            /** Generic booking failure: contact support. */
            object BookingErrorSecond : BookingError
            /** No fares for the requested passengers. */
            object BookingErrorThird : BookingError
            /** Only child tickets were requested. */
            object BookingErrorFourth : BookingError
            /** The payment method was not valid. */
            object BookingErrorFifth : BookingError
            /** The user already has an active booking. */
            object BookingErrorSixth : BookingError
        }
    }

    /**
     * BookingMethodEmpty holds every non-success outcome: SimpleResult plus the FailureResult
     * objects.
     */
    sealed interface BookingMethodResult {
        @JvmInline
        value class BookingMethodSuccess(
            val bookingMethod: BookingMethod
        ) : BookingMethodResult

        sealed interface BookingMethodEmpty : BookingMethodResult
    }

    /**
     * Input errors: both BookingErrors and BookingMethodEmpty, so reserveLeg and payBooking can
     * return the same instances.
     */
    sealed interface SimpleResult : BookingResult.BookingError, BookingMethodResult.BookingMethodEmpty {
        /** Journey not found. */
        object SimpleResultFirst : SimpleResult
        /** Booking time in the past. */
        object SimpleResultSecond : SimpleResult
        /** Invalid passengers. */
        object SimpleResultThird : SimpleResult
        /** Invalid properties (vehicle traits). */
        object SimpleResultFourth : SimpleResult
    }

    sealed interface ProcessResult {
        object ProcessResultDone : ProcessResult
    }

    sealed interface OptionsResult {
        @JvmInline
        value class Success(
            val options: BookingConfigurationOptions
        ) : OptionsResult
    }

    sealed interface EmptyResult {
        object Submitted : EmptyResult
    }

    sealed interface JourneysResult {
        @JvmInline
        value class Success(
            val journeys: List<Journey>
        ) : JourneysResult
    }

    sealed interface JourneyResult {
        @JvmInline
        value class JourneySuccess(
            val journey: Journey
        ) : JourneyResult
    }

    /**
     * Because T is covariant and ValueEmpty is typed Nothing, NotFound and every FailureResult can
     * be assigned to any ValueResult<T>.
     */
    sealed interface ValueResult<out T> {
        /**
         * T must be non-null, so a Success always holds a value.
         */
        data class ValueSuccess<T : Any>(
            val value: T
        ) : ValueResult<T>

        sealed interface ValueEmpty<out T> : ValueResult<T> {
            object NotFound : ValueEmpty<Nothing>
        }
    }

    /**
     * One shared failure type for all these results: callers branching on a result must handle it.
     */
    sealed interface FailureResult :
        JourneysResult,
        OptionsResult,
        JourneyResult,
        BookingMethodResult.BookingMethodEmpty,
        BookingResult.BookingError,
        ValueResult.ValueEmpty<Nothing>,
        ProcessResult,
        EmptyResult {
        /** The server failed (unknown error). */
        object FailureFirst : FailureResult
        /** No connection. */
        object FailureSecond : FailureResult

        /**
         * Any other failure, with its cause if known.
         */
        @JvmInline
        value class OtherFailure(val throwable: Throwable?) : FailureResult
    }
}
