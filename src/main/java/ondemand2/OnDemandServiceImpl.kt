package ondemand2

import K2.o_2
import Tt.W0_2
import Tt.f0_2
import Vt.g_2
import app.annotations.ApiResult
import apiresult.HttpError
import apiresult.NetworkError
import apiresult.ServerError
import apiresult.UnexpectedError
import au.q_2
import booking.BookingApi
import bookingmapper.toActiveJourneys
import bookingmapper.toExternalBookingOptions
import bookingmapper.toInternalBookingOptions
import bookingmapper.toOnDemandBooking
import cache.ActiveJourneyCache
import cache.PlanQueryResultJourneyCache
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingOptionsResponseDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingResponseDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.RateBookingParamsDTO
import combined.combineWithMetadata
import combined.combinedData
import combined.combinedMetadata
import dispatchers.DispatcherProvider
import errorcode.BookingErrorCode
import history.BookingHistoryPager
import app.bookinghistory.BookingHistoryCache
import io.reactivex.A_2
import io.reactivex.s_2
import io.reactivex.z_2
import app.journey.model.Journey
import journeymapper.toJourney
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import location.LatLngCalculator
import metadata.MetadataApi
import model.BookingHistoryEntry
import model.OnDemandBooking
import model.Payment
import ondemand2.OnDemandService.CommonError
import paging.Paging
import result.Outcome
import resultmapping.toOutcome
import state.StoreState
import store.Store
import storefactory.createStore
import transport.Transport
import vehicle.OnDemandVehicleObserver
import vehiclemodel.OnDemandVehicle
import zonemapper.toOnDemandZones
import app.zone.OnDemandZone
import zones.ZoneApi
import java.util.concurrent.CancellationException

/**
 * On-demand service handling bookings, zones, active journeys and vehicle updates.
 * API responses are combined with metadata before being mapped to domain models.
 */
class OnDemandServiceImpl(
    private val metadataApi: MetadataApi,
    private val bookingApi: BookingApi,
    private val zoneApi: ZoneApi,
    private val bookingObserverFactory: BookingObserverFactory,
    bookingHistoryCache: BookingHistoryCache,
    private val planQueryResultJourneyCache: PlanQueryResultJourneyCache,
    private val activeJourneyCache: ActiveJourneyCache,
    private val latLngCalculator: LatLngCalculator,
    private val onDemandVehicleObserver: OnDemandVehicleObserver,
    private val dispatcherProvider: DispatcherProvider,
) : OnDemandService {

    /**
     * Built lazily, so the pager exists only once booking history is first paged.
     */
    private val bookingHistory by lazy {
        BookingHistoryPager(metadataApi, bookingApi, bookingHistoryCache, latLngCalculator)
    }

    /**
     * Built on first use. The fetcher ignores its key, so every key loads the same list of active
     * journeys. refreshActiveJourneys and activeJourneysState share this store.
     */
    private val bookingStore: Store<List<Journey>> by lazy {
        createStore(logger, fetcher = { _: String ->
            q_2.b(dispatcherProvider.io()) { getActiveJourneys() }
        })
    }

    private suspend fun internalGetBooking(id: String): OnDemandService.GetBookingResult<OnDemandBooking> {
        val combinedLogger = logger
        val combinedResult = try {
            W0_2.c { combineWithMetadata(combinedLogger, metadataApi) { bookingApi.getBooking(id) } }
        } catch (e: Throwable) {
            // Cancellation is kept out of the error log, but it is still turned into an ApiResult
            // below rather than rethrown.
            if (e !is CancellationException) {
                combinedLogger.error("fetchAndCombineWithMetadata", e)
            }
            ApiResult.fromThrowable(e)
        }
        return when (combinedResult) {
            is ApiResult.Success -> try {
                OnDemandService.GetBookingResult.Success(
                    combinedResult.combinedData.toOnDemandBooking(combinedResult.combinedMetadata, latLngCalculator),
                )
            } catch (e: Exception) {
                // A mapping failure after a successful response is logged and reported as Unknown
                // instead of being thrown.
                logger.p(e) { getBookingLogMessage(id) }
                CommonError.Unknown
            }
            is NetworkError -> CommonError.NoConnection
            is UnexpectedError -> CommonError.Unexpected(combinedResult.throwable)
            is HttpError -> when (combinedResult.error?.let { BookingErrorCode.from(it.errorCode()) }) {
                // Only BOOKING_NOT_FOUND is told apart. A missing error body or any other code
                // falls to Unknown.
                BookingErrorCode.BOOKING_NOT_FOUND -> OnDemandService.GetBookingResult.Failure.BookingNotFound
                else -> CommonError.Unknown
            }
            is ServerError -> CommonError.Unknown
        }
    }

    override suspend fun zones(): Outcome<List<OnDemandZone>> {
        val combinedLogger = logger
        val combinedResult = try {
            W0_2.c { combineWithMetadata(combinedLogger, metadataApi) { zoneApi.getZones() } }
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                combinedLogger.error("fetchAndCombineWithMetadata", e)
            }
            ApiResult.fromThrowable(e)
        }
        // toOutcome turns every non-success ApiResult into Failure, so zones has no NoConnection
        // or Unknown cases.
        return when (val result = combinedResult.toOutcome(logger)) {
            is Outcome.Success -> {
                val combined = result.value
                try {
                    val (content, metadata) = combined
                    Outcome.Success(content.value.toOnDemandZones(metadata))
                } catch (e: Exception) {
                    logger.p(e) { fetchZonesLogMessage() }
                    Outcome.Failure(e)
                }
            }
            is Outcome.Failure -> Outcome.Failure(result.throwable)
        }
    }

    override suspend fun getActiveJourneys(): OnDemandService.ActiveJourneysResult {
        val combinedLogger = logger
        val combinedResult = try {
            W0_2.c { combineWithMetadata(combinedLogger, metadataApi) { bookingApi.getActiveJourneys() } }
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                combinedLogger.error("fetchAndCombineWithMetadata", e)
            }
            ApiResult.fromThrowable(e)
        }
        return when (combinedResult) {
            is ApiResult.Success -> {
                // Unlike getBooking and zones, mapping here is not wrapped in a try, so a mapping
                // exception propagates to the caller.
                val journeys = combinedResult.combinedData.toActiveJourneys(
                    combinedResult.combinedMetadata,
                    latLngCalculator,
                )
                // Cache active journeys for future reference
                for (journey in journeys) {
                    // Journeys are only added or overwritten here. Within this class, removal
                    // happens only after a successful cancellation.
                    activeJourneyCache.put(journey)
                }
                OnDemandService.ActiveJourneysResult.Success(journeys)
            }
            is NetworkError -> CommonError.NoConnection
            is UnexpectedError -> CommonError.Unexpected(combinedResult.throwable)
            is HttpError -> CommonError.Unknown
            is ServerError -> CommonError.Unknown
        }
    }

    override suspend fun getRecentJourneyByLegId(legId: String): OnDemandService.RecentJourneyResult {
        val combinedLogger = logger
        val combinedResult = try {
            W0_2.c { combineWithMetadata(combinedLogger, metadataApi) { bookingApi.getRecentJourneyByLegId(legId) } }
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                combinedLogger.error("fetchAndCombineWithMetadata", e)
            }
            ApiResult.fromThrowable(e)
        }
        return when (combinedResult) {
            is ApiResult.Success -> OnDemandService.RecentJourneyResult.Success(
                combinedResult.combinedData.toJourney(combinedResult.combinedMetadata, latLngCalculator),
            )
            is NetworkError -> CommonError.NoConnection
            is UnexpectedError -> CommonError.Unexpected(combinedResult.throwable)
            is HttpError -> CommonError.Unknown
            is ServerError -> CommonError.Unknown
        }
    }

    /**
     * Every failure is rebuilt instead of passed through because the Success type differs (a Flow
     * here, a plain booking in the result). The when is exhaustive, so a new GetBookingResult
     * failure subtype must be added here too.
     */
    override suspend fun getBooking(id: String): OnDemandService.GetBookingResult<OnDemandBooking> =
        when (val result = bookingStateUpdates(id)) {
            OnDemandService.GetBookingResult.Failure.BookingNotFound -> OnDemandService.GetBookingResult.Failure.BookingNotFound
            CommonError.Unknown -> CommonError.Unknown
            CommonError.NoConnection -> CommonError.NoConnection
            is CommonError.Unexpected -> CommonError.Unexpected(result.throwable)
            is OnDemandService.GetBookingResult.Success -> OnDemandService.GetBookingResult.Success(g_2.u(result.value))
        }

    override suspend fun reserveLeg(
        journeyId: String,
        legId: String,
        passengers: Array<OnDemandBooking.Passenger>,
        properties: List<OnDemandBooking.Property>,
    ): OnDemandService.ReserveLegResult = withContext(f0_2.b()) {
        // The API result is returned as is, with no error mapping and no cache update.
        bookingApi.reserveLeg(journeyId, legId, passengers, properties)
    }

    override suspend fun cancelBooking(
        bookingId: String,
        reason: Transport.OnDemand.CancelReason,
        comment: String,
    ): OnDemandService.CancelBookingResult = withContext(f0_2.b()) {
        // A failure of the cancel call is rethrown by await() and caught below as Unexpected.
        val cancellation = async { bookingApi.cancelBooking(bookingId, comment, reason) }
        try {
            when (val result = cancellation.await()) {
                is ApiResult.Success -> {
                    // The cached active journey is dropped only on success. A missing cache entry
                    // is ignored, and failures leave the cache untouched.
                    val journey = activeJourneyCache.getByBookingId(bookingId)
                    if (journey != null) {
                        activeJourneyCache.remove(journey.id)
                    }
                    OnDemandService.CancelBookingResult.Success
                }
                is NetworkError -> CommonError.NoConnection
                is UnexpectedError -> CommonError.Unexpected(result.throwable)
                is HttpError -> when (result.error?.let { BookingErrorCode.from(it.errorCode()) }) {
                    // A cancel rejected as BOOKING_NOT_FOUND has its own result type, separate
                    // from the getBooking one.
                    BookingErrorCode.BOOKING_NOT_FOUND -> CancelBookingNotFound
                    else -> CommonError.Unknown
                }
                is ServerError -> CommonError.Unknown
            }
        } catch (e: Exception) {
            CommonError.Unexpected(e)
        }
    }

    /**
     * Reruns the store's fetcher, which also refills activeJourneyCache through getActiveJourneys.
     */
    override fun refreshActiveJourneys(): A_2<Outcome<Unit>> = bookingStore.refresh()

    override fun vehicleUpdates(vehicleId: String): Flow<OnDemandVehicle> =
        onDemandVehicleObserver.observe(vehicleId)

    override suspend fun rateBooking(
        id: String,
        rating: Double,
        comment: String,
        feedbackOptions: List<Transport.OnDemand.FeedbackOption>?,
    ): OnDemandService.RateBookingResult {
        // The rating is clamped to 0.0..5.0, so 7.5 is sent as 5.0 and -1.0 as 0.0. NaN fails both
        // comparisons in coerceIn and is sent unchanged.
        val params = RateBookingParamsDTO(
            id,
            rating.coerceIn(0.0, 5.0),
            comment,
            feedbackOptions?.map { it.id },
        )

        return try {
            when (val result = bookingApi.rateBooking(params)) {
                is ApiResult.Success -> OnDemandService.RateBookingResult.Success
                is NetworkError -> CommonError.NoConnection
                is UnexpectedError -> CommonError.Unexpected(result.throwable)
                is HttpError -> when (result.error?.let { BookingErrorCode.from(it.errorCode()) }) {
                    // A missing error body or any code other than BOOKING_NOT_FOUND is reported as
                    // Unknown.
                    BookingErrorCode.BOOKING_NOT_FOUND -> RateBookingNotFound
                    else -> CommonError.Unknown
                }
                is ServerError -> CommonError.Unknown
            }
        } catch (e: Exception) {
            CommonError.Unexpected(e)
        }
    }

    override suspend fun getBookingConfigurationOptions(
        journeyId: String,
        legId: String,
    ): OnDemandService.BookingOptionsResult = withContext(f0_2.b()) {
        val combinedLogger = logger
        val optionsResponse = try {
            W0_2.c {
                combineWithMetadata(combinedLogger, metadataApi) { bookingApi.getBookingOptions(journeyId, legId) }
            }
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                combinedLogger.error("fetchAndCombineWithMetadata", e)
            }
            ApiResult.fromThrowable(e)
        }
        try {
            when (optionsResponse) {
                is ApiResult.Success -> {
                    // Get the planned journey that contains the leg we're interested in
                    val journeyLeg = planQueryResultJourneyCache.getJourney(journeyId)
                        ?.legs
                        ?.firstOrNull { it.id == legId && it.transport.onDemand != null }
                    if (journeyLeg != null) {
                        // This cannot fail, because the filter above already required onDemand to
                        // be non-null. It is needed because a smart cast does not carry through
                        // the property chain.
                        val onDemand = requireNotNull(journeyLeg.transport.onDemand)

                        // Match the response type to extract relevant booking options
                        when (val optionsConfig = optionsResponse.combinedData) {
                            is BookingOptionsResponseDTO.ExternalBookingOptions -> OnDemandService.BookingOptionsResult.Success(
                                optionsConfig.toExternalBookingOptions(),
                            )
                            is BookingOptionsResponseDTO.InternalBookingOptions -> OnDemandService.BookingOptionsResult.Success(
                                optionsConfig.toInternalBookingOptions(
                                    onDemand,
                                    journeyLeg,
                                    optionsResponse.combinedMetadata,
                                ),
                            )
                            // A response with no options is reported as Unknown, not as a bookable
                            // leg with nothing to configure.
                            BookingOptionsResponseDTO.EmptyBookingOptions -> CommonError.Unknown
                        }
                    } else {
                        // The same result as the server's JOURNEY_LEG_NOT_BOOKABLE code, so
                        // callers cannot tell a cache miss from a server refusal.
                        JourneyLegNotBookable
                    }
                }
                is NetworkError -> CommonError.NoConnection
                is UnexpectedError -> {
                    // This is the only branch that logs the full stack trace of an unexpected
                    // error.
                    logger.n { "get booking configuration options unknown failure: ${optionsResponse.throwable.stackTraceToString()}" }
                    CommonError.Unexpected(optionsResponse.throwable)
                }
                is HttpError -> when (optionsResponse.error?.let { BookingErrorCode.from(it.errorCode()) }) {
                    BookingErrorCode.JOURNEY_LEG_NOT_BOOKABLE -> JourneyLegNotBookable
                    BookingErrorCode.MSISDN_NOT_VERIFIED -> MsisdnNotVerified
                    else -> CommonError.Unknown
                }
                is ServerError -> CommonError.Unknown
            }
        } catch (e: Exception) {
            CommonError.Unexpected(e)
        }
    }

    override suspend fun bookingStateUpdates(
        bookingId: String,
    ): OnDemandService.GetBookingResult<Flow<OnDemandBooking>> =
        when (val result = bookingObserverFactory.observe(bookingId, null, ::internalGetBooking)) {
            is OnDemandService.GetBookingResult.Failure -> result
            is OnDemandService.GetBookingResult.Success -> OnDemandService.GetBookingResult.Success(result.value.updates)
        }

    override fun activeJourneysState(): s_2<StoreState<List<Journey>>> = bookingStore.getState()

    /**
     * The pager takes pageTransform before onlyCompletedBookings, so the argument order differs
     * from this method's parameters.
     */
    override fun <T> bookingHistoryPaging(
        config: o_2.e_2,
        notifyScheduler: z_2,
        onlyCompletedBookings: Boolean,
        pageTransform: (List<BookingHistoryEntry>) -> List<T>,
    ): Paging<T> = bookingHistory.pagedBookings(config, notifyScheduler, pageTransform, onlyCompletedBookings)

    override suspend fun createBooking(
        journeyId: String,
        legId: String,
        passengers: Array<OnDemandBooking.Passenger>,
        properties: List<OnDemandBooking.Property>,
        payment: Payment,
        note: String,
    ): OnDemandService.CreateBookingResult {
        val combinedLogger = logger
        val combinedResult = try {
            W0_2.c {
                combineWithMetadata(combinedLogger, metadataApi) {
                    bookingApi.createBooking(journeyId, legId, passengers, properties, payment, note)
                }
            }
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                combinedLogger.error("fetchAndCombineWithMetadata", e)
            }
            ApiResult.fromThrowable(e)
        }
        return when (combinedResult) {
            is ApiResult.Success -> {
                val combined = combinedResult.value
                val metadata = combined.metadata
                val dto = combined.data
                try {
                    val booking = dto.toOnDemandBooking(metadata, latLngCalculator)
                    // Track booking status changes
                    bookingObserverFactory.observe(booking.id, booking, ::internalGetBooking)
                    OnDemandService.CreateBookingResult.Success(booking)
                } catch (e: Exception) {
                    logger.p(e) { createBookingLogMessage(dto) }
                    CommonError.Unknown
                }
            }
            is NetworkError -> CommonError.NoConnection
            is UnexpectedError -> CommonError.Unexpected(combinedResult.throwable)
            is HttpError -> when (combinedResult.error?.let { BookingErrorCode.from(it.errorCode()) }) {
                // Codes for invalid input map to MiraLioError. Codes specific to creation map
                // to CreateBookingResult failures. Unlisted codes and a missing error body become
                // Unknown.
                BookingErrorCode.JOURNEY_NOT_FOUND -> OnDemandService.MiraLioError.JourneyNotFound
                BookingErrorCode.BOOKING_TIME_IN_THE_PAST -> OnDemandService.MiraLioError.BookingTimeInThePast
                BookingErrorCode.PASSENGERS_INVALID_INPUT -> OnDemandService.MiraLioError.PassengersInvalidInput
                BookingErrorCode.PROPERTIES_INVALID_INPUT -> OnDemandService.MiraLioError.PropertiesInvalidInput
                BookingErrorCode.CREATE_BOOKING_EXTERNAL -> OnDemandService.CreateBookingResult.Failure.External
                BookingErrorCode.CREATE_BOOKING_GENERIC_FAIL -> OnDemandService.CreateBookingResult.Failure.GenericFail
                BookingErrorCode.CREATE_BOOKING_MISSING_FARES -> OnDemandService.CreateBookingResult.Failure.MissingFares
                BookingErrorCode.CREATE_BOOKING_ALL_CHILD_TICKETS -> OnDemandService.CreateBookingResult.Failure.AllChildTickets
                BookingErrorCode.CREATE_BOOKING_PAYMENT_NOT_VALID -> OnDemandService.CreateBookingResult.Failure.PaymentNotValid
                BookingErrorCode.CREATE_BOOKING_HAS_ACTIVE_BOOKING -> OnDemandService.CreateBookingResult.Failure.HasActiveBooking
                else -> CommonError.Unknown
            }
            is ServerError -> CommonError.Unknown
        }
    }

    private fun fetchZonesLogMessage(): String = "Fetching zones"

    private fun createBookingLogMessage(
        dto: BookingResponseDTO,
    ): String = "createBooking with booking id: ${dto.id}"

    private fun getBookingLogMessage(
        id: String,
    ): String = "getBooking with id: $id"
}
