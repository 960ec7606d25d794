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
import K2.o_2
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
        properties: List<Booking.Property2>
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
        config: o_2.e_2,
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
        properties: List<Booking.Property2>,
        payment: PaymentSource,
        note: String
    ): BookingResult

    /**
     * Exhaustive handling must also cover BookingMethodError and FailureResult, since both extend
     * BookingError.
     */
    sealed interface BookingResult {
        @JvmInline
        value class Success(val booking: Booking) : BookingResult

        sealed interface BookingError : BookingResult {
            object UserNotLoggedIn : BookingError
            object UnauthorizedException : BookingError
            object ConsentsMissing : BookingError
            object CannotFixConsentsWithAccountDetails : BookingError
            object RetryException : BookingError

            @st.e_2
            object BookingNotFound : BookingError
        }
    }

    /**
     * BookingMethodEmpty holds every non-success outcome: BookingMethodError plus the
     * FailureResult objects.
     */
    sealed interface BookingMethodResult {
        @JvmInline
        value class Success(
            val bookingMethod: BookingMethod
        ) : BookingMethodResult

        sealed interface BookingMethodEmpty : BookingMethodResult
    }

    /**
     * These objects are both BookingErrors and BookingMethodEmpty, so reserveLeg and payBooking
     * can return the same instances.
     */
    sealed interface BookingMethodError : BookingResult.BookingError, BookingMethodResult.BookingMethodEmpty {
        object DeliveryTypeNotSupported : BookingMethodError
        object RequestNotAccepted : BookingMethodError
        object PassengerTypeNotEnabled : BookingMethodError
        object ServiceIsDeactivated : BookingMethodError
    }

    sealed interface ProcessResult {
        object Done : ProcessResult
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
        value class Success(
            val journey: Journey
        ) : JourneyResult
    }

    /**
     * Because T is covariant and Empty is typed Nothing, NotFound and every FailureResult can be
     * assigned to any ValueResult<T>.
     */
    sealed interface ValueResult<out T> {
        /**
         * T must be non-null, so a Success always holds a value.
         */
        data class Success<T : Any>(
            val value: T
        ) : ValueResult<T>

        sealed interface Empty<out T> : ValueResult<T> {
            object NotFound : Empty<Nothing>
        }
    }

    /**
     * One shared failure type for all these results. A single object such as InvalidArguments can
     * be returned from any of these methods, and callers branching on a result must handle it.
     */
    sealed interface FailureResult :
        JourneysResult,
        OptionsResult,
        JourneyResult,
        BookingMethodResult.BookingMethodEmpty,
        BookingResult.BookingError,
        ValueResult.Empty<Nothing>,
        ProcessResult,
        EmptyResult {
        object InvalidArguments : FailureResult
        object InvalidInternalStuff : FailureResult

        /**
         * Any other failure, with its cause if known.
         */
        @JvmInline
        value class Other(val throwable: Throwable?) : FailureResult
    }
}
