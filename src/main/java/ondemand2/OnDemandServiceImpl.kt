/*
 * Implements the booking repository on top of the booking, zone and metadata APIs. Most calls go
 * through combineWithMetadata, which pairs an API result with metadata; the DTO and metadata are
 * then mapped into domain models. Failures become repository results in one order: booking error
 * codes from HTTP failures are checked first, and every other failure goes through commonFailure.
 * Three pieces of state are shared. bookingStore serves both observeRefresh and observeJourneys.
 * activeJourneyCache is filled by fetchJourneys and read by cancelBooking. bookingObserverFactory
 * is seeded by payBooking and read by observeBooking and getBooking, with internalGetBooking as
 * the loader.
 */
package ondemand2

import androidx.paging.PagedList
import app.booking.api.JourneyBookingApi
import app.bookinghistory.BookingHistoryCache
import app.bookinghistory.BookingHistoryPaginatedRepositoryFactory
import app.cache.Repository
import app.coroutines.DispatcherSet
import app.journey.model.Journey
import app.journey2.JourneyRepository
import app.journey2.ObviVioRepository
import app.map4.GeoMath
import app.network6.toResult
import app.norretor.model.CombinedWithMetaData
import app.norretor.stop.fetchAndCombineWithMetadata
import app.ondemand2.OnDemandZoneApi
import app.paging3.PagedStore
import app.state.UiState
import app.transit3.findEnrichedTransitMode
import app.transit4.EnrichedTransitMode
import app.vehicle.VehicleSource
import app.vehicle2.OnDemandVehicleUpdate
import app.zone.OnDemandZone
import booking.BookingMapper
import booking.toExternalBookingOption
import booking.toInternalBookingOptions
import booking2.Booking
import booking2.HistoricalBooking
import booking2.PaymentSource
import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingCreationParamsDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingCreationPaymentDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingOptionsResponseDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingResolveParamsDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.BookingResponseDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.CancelBookingParamsDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.RateBookingParamsDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import data.cache.createRepository
import errorcode.BookingErrorCode
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.withContext
import metadata.MetadataApi
import mu.KotlinLogging
import ondemand2.BookingRepository2.FailureResult
import retry2.Result
import java.util.concurrent.CancellationException

/**
 * One file-level logger, used by every method here and handed to createRepository and the metadata
 * combiner.
 */
private val logger = KotlinLogging.logger {}

/**
 * On-demand service handling bookings, zones, active journeys and vehicle updates.
 * API responses are combined with metadata before being mapped to domain models.
 */
class OnDemandServiceImpl(
    private val metadataApi: MetadataApi,
    private val bookingApi: JourneyBookingApi,
    private val zoneApi: OnDemandZoneApi,
    private val bookingObserverFactory: BookingObserverFactory,
    bookingHistoryCache: BookingHistoryCache,
    private val planQueryResultJourneyCache: JourneyRepository,
    private val activeJourneyCache: ObviVioRepository,
    private val latLngCalculator: GeoMath,
    private val onDemandVehicleObserver: VehicleSource,
    private val dispatcherProvider: DispatcherSet,
) : BookingRepository2 {

    /** The Retrofit API (the ondemand2 helper functions reach it through this). */
    fun getBookingApi(): JourneyBookingApi = bookingApi

    /**
     * Built the first time a paginated history repository is requested, so constructing this
     * service does not create the factory.
     */
    private val bookingHistory by lazy {
        BookingHistoryPaginatedRepositoryFactory(metadataApi, bookingApi, bookingHistoryCache, latLngCalculator)
    }

    /**
     * Built on first use. The fetcher passes its cache-control key on to the inactive (past)
     * journeys call. observeRefresh and observeJourneys share this store.
     */
    private val bookingStore: Repository<List<Journey>> by lazy {
        // The fetcher takes the cache-control string chosen by the store and wraps the suspending
        // inactive journeys call in an Rx Single on the IO dispatcher.
        createRepository(logger) { cacheControl: String ->
            rxSingle(Dispatchers.IO) { inactiveJourneysResult(cacheControl) }
        }
    }

    /** Runs [apiCall] and the metadata fetch together; a thrown failure becomes an ApiResult. */
    private suspend fun <T : Any> combineWithMetadata(
        apiCall: suspend () -> ApiResult<T, SsgHttpError>,
    ): ApiResult<CombinedWithMetaData<T>, SsgHttpError> = try {
        // On success, the value carries the API DTO as dto and the metadata as metadataDTO; the
        // callers below read both fields.
        fetchAndCombineWithMetadata(logger, metadataApi, apiCall)
    } catch (e: Throwable) {
        // Cancellation is rethrown rather than turned into an ApiResult, and is kept out of the
        // error log.
        if (e is CancellationException) throw e
        // Only non-cancellation throwables reach this log, so a cancelled screen does not produce
        // error reports.
        logger.error("fetchAndCombineWithMetadata", e)
        // Callers then see an UnknownFailure, which commonFailure maps to OtherFailure carrying
        // the same throwable.
        ApiResult.unknownFailure(e)
    }

    /** The error code of an HTTP failure, or null when the body is missing or unknown. */
    private fun ApiResult.Failure.HttpFailure<SsgHttpError>.bookingErrorCode(): BookingErrorCode? =
        error?.let { BookingErrorCode.from(it.errorCode()) }

    /**
     * Common failures: no connection, a thrown error, or an unknown failure (server or HTTP error
     * the caller does not tell apart).
     */
    private fun commonFailure(result: ApiResult.Failure<SsgHttpError>): FailureResult = when (result) {
        is ApiResult.Failure.NetworkFailure -> FailureResult.FailureSecond
        is ApiResult.Failure.UnknownFailure -> FailureResult.OtherFailure(result.error)
        is ApiResult.Failure.HttpFailure -> FailureResult.FailureFirst
        is ApiResult.Failure.ApiFailure -> FailureResult.FailureFirst
    }

    /**
     * Loader used by the booking observers. A mapping exception becomes FailureFirst. An HTTP
     * BOOKING_NOT_FOUND becomes NotFound. The HttpFailure branch must stay above the general
     * Failure branch; otherwise commonFailure would turn the not-found case into FailureFirst.
     */
    private suspend fun internalGetBooking(id: String): BookingRepository2.ValueResult<Booking> {
        return when (val combinedResult = combineWithMetadata { bookingApi.getBooking(id) }) {
            is ApiResult.Success -> try {
                BookingRepository2.ValueResult.ValueSuccess(
                    BookingMapper.toBooking(combinedResult.value.dto, combinedResult.value.metadataDTO, latLngCalculator),
                )
            } catch (e: Exception) {
                // The error is logged with the requested id, because no booking could be built
                // from the response.
                logger.error(e) { getBookingLogMessage(id) }
                FailureResult.FailureFirst
            }
            is ApiResult.Failure.HttpFailure -> when (combinedResult.bookingErrorCode()) {
                // Only this error code becomes NotFound; any other code, or a missing error body
                // (bookingErrorCode returns null), falls to FailureFirst.
                BookingErrorCode.BOOKING_NOT_FOUND -> BookingRepository2.ValueResult.ValueEmpty.NotFound
                else -> FailureResult.FailureFirst
            }
            is ApiResult.Failure -> commonFailure(combinedResult)
        }
    }

    /**
     * Returns on-demand zones, not journeys. Each zone's colour comes from the transit mode found
     * through its provider, agency and transit mode in the metadata.
     */
    override suspend fun getJourneys(): Result<List<OnDemandZone>> {
        val combinedResult = combineWithMetadata { zoneApi.fetchOnDemandZones() }
        // toResult turns every non-success ApiResult into Failure, so zones has no NoConnection
        // or Unknown cases.
        return when (val result = combinedResult.toResult(logger)) {
            is Result.Success -> {
                // The combined value holds both the zone list DTO and the metadata used to look up
                // each zone's mode.
                val combined = result.value
                // A lookup or mapping exception for any single zone fails the whole list rather
                // than dropping that zone.
                try {
                    val metadata = combined.metadataDTO
                    Result.Success(
                        combined.dto.content.map { zone ->
                            val mode = findEnrichedTransitMode(zone.providerId, zone.agencyId, zone.transitMode, metadata)
                            // The zone polygon colour is preferred. For example, a mode with no
                            // onDemandZoneSpecs, or with a null polygonColor, falls back to the
                            // mode's own colour.
                            OnDemandZone(zone.id, zone.name, mode.onDemandZoneSpecs?.polygonColor ?: mode.color, zone.coordinates)
                        },
                    )
                } catch (e: Exception) {
                    // The log message carries no zone id, because the failure may come from any
                    // element of the list.
                    logger.error(e) { fetchZonesLogMessage() }
                    Result.Failure(e)
                }
            }
            is Result.Failure -> Result.Failure(result.exception)
        }
    }

    /**
     * Fetcher behind bookingStore. It maps each inactive journey with PlannerMapper and the shared
     * metadata, and passes the cache-control value through to inactiveJourneysFetch.
     */
    private suspend fun inactiveJourneysResult(cacheControl: String): Result<List<Journey>> =
        when (val result = combineWithMetadata { inactiveJourneysFetch(cacheControl) }.toResult(logger)) {
            is Result.Success -> Result.Success(result.value.dto.journeys.map {
                // PlannerMapper is brought into scope so that its toJourney extension can be
                // applied to the DTO.
                with(planner.PlannerMapper) { it.toJourney(result.value.metadataDTO, latLngCalculator) }
            })
            is Result.Failure -> Result.Failure(result.exception)
        }

    /**
     * Loads the active journeys, maps them with the metadata, and stores each one in
     * activeJourneyCache before returning the list.
     */
    override suspend fun fetchJourneys(): BookingRepository2.JourneysResult {
        return when (val combinedResult = combineWithMetadata { bookingApi.getActiveJourneys() }) {
            is ApiResult.Success -> {
                val journeys = BookingMapper.mapActiveJourneys(
                    combinedResult.value.dto,
                    combinedResult.value.metadataDTO,
                    latLngCalculator,
                )
                // Cache active journeys for future reference
                for (journey in journeys) {
                    // Journeys are saved one at a time in list order before Success is built, so
                    // the cache is filled by the time a caller sees the result.
                    activeJourneyCache.saveLive(journey)
                }
                // An empty response gives Success with an empty list, not a failure.
                BookingRepository2.JourneysResult.Success(journeys)
            }
            is ApiResult.Failure -> commonFailure(combinedResult)
        }
    }

    /**
     * Loads one recent journey by the given id and maps it with PlannerMapper and the metadata.
     */
    override suspend fun getLeg(legId: String): BookingRepository2.JourneyResult {
        return when (val combinedResult = combineWithMetadata { bookingApi.getRecentJourney(legId) }) {
            is ApiResult.Success -> BookingRepository2.JourneyResult.JourneySuccess(
                with(planner.PlannerMapper) { combinedResult.value.dto.toJourney(combinedResult.value.metadataDTO, latLngCalculator) },
            )
            is ApiResult.Failure -> commonFailure(combinedResult)
        }
    }

    /**
     * Every failure is passed through; a success gives the first booking of the updates flow.
     */
    override suspend fun getBooking(id: String): BookingRepository2.ValueResult<Booking> =
        when (val result = observeBooking(id)) {
            // The success branch below suspends in first() until the booking flow emits once.
            BookingRepository2.ValueResult.ValueEmpty.NotFound -> BookingRepository2.ValueResult.ValueEmpty.NotFound
            is FailureResult -> result
            is BookingRepository2.ValueResult.ValueSuccess -> BookingRepository2.ValueResult.ValueSuccess(result.value.first())
        }

    /**
     * Runs on the default dispatcher. The passengers and properties are filtered in the same way
     * as in creationParams. For example, properties whose counts are all zero become null, and so
     * does a null list.
     */
    override suspend fun reserveLeg(
        journeyId: String,
        legId: String,
        passengers: Array<Booking.Passenger>,
        properties: List<Booking.Property2>?,
    ): BookingRepository2.BookingMethodResult = withContext(dispatcherProvider.default) {
        // No cache update: the booking method is only read by the booking form.
        val params = BookingResolveParamsDTO(
            journeyId = journeyId,
            legId = legId,
            passengers = passengers.filter { it.count > 0 }.map { with(BookingMapper) { it.toPassengerDTO() } },
            properties = properties?.filter { it.count > 0 }?.map { with(BookingMapper) { it.toPropertyDTO() } }
                ?.takeIf { it.isNotEmpty() },
        )
        // Exceptions from the call or from toBookingResolution become OtherFailure; cancellation
        // is rethrown below so the coroutine can stop.
        try {
            // HttpFailure is matched before the general Failure branch so that the four
            // input-related codes keep their own SimpleResult values.
            when (val result = bookingApi.resolveBooking(params)) {
                is ApiResult.Success -> BookingMapper.toBookingResolution(result.value)
                is ApiResult.Failure.HttpFailure -> when (result.bookingErrorCode()) {
                    // Error codes map to SimpleResult in the same order as in payBooking: journey,
                    // time, passengers, then properties.
                    BookingErrorCode.JOURNEY_NOT_FOUND -> BookingRepository2.SimpleResult.SimpleResultFirst
                    BookingErrorCode.BOOKING_TIME_IN_THE_PAST -> BookingRepository2.SimpleResult.SimpleResultSecond
                    BookingErrorCode.PASSENGERS_INVALID_INPUT -> BookingRepository2.SimpleResult.SimpleResultThird
                    BookingErrorCode.PROPERTIES_INVALID_INPUT -> BookingRepository2.SimpleResult.SimpleResultFourth
                    else -> FailureResult.FailureFirst
                }
                is ApiResult.Failure -> commonFailure(result)
            }
        } catch (e: Exception) {
            // Rethrowing keeps structured cancellation working instead of reporting it as a failed
            // reservation.
            if (e is CancellationException) throw e
            FailureResult.OtherFailure(e)
        }
    }

    /**
     * Sends the cancellation with the comment and the reason's type. On success it looks up the
     * cached journey for this booking id.
     */
    override suspend fun cancelBooking(
        id: String,
        reason: EnrichedTransitMode.BookingOptions.CancelReason,
        comment: String,
    ): BookingRepository2.ProcessResult = withContext(dispatcherProvider.default) {
        // The request runs in a child coroutine of the withContext scope.
        val cancellation = async { bookingApi.cancelBooking(CancelBookingParamsDTO(id, comment, reason.type)) }
        try {
            // await suspends until the request has finished, so the result is handled before this
            // method returns.
            when (val result = cancellation.await()) {
                is ApiResult.Success -> {
                    // The lookup uses the booking id passed in, against the active journeys saved
                    // by fetchJourneys.
                    val journey = activeJourneyCache.findPlanJourney(id)
                    if (journey != null) {
                        activeJourneyCache.findObviVio(journey.id)
                    }
                    // Done is returned whether or not a cached journey was found.
                    BookingRepository2.ProcessResult.ProcessResultDone
                }
                is ApiResult.Failure.HttpFailure -> when (result.bookingErrorCode()) {
                    // A booking the server no longer knows maps to ProcessResultNone rather than a
                    // failure.
                    BookingErrorCode.BOOKING_NOT_FOUND -> ProcessResultNone
                    else -> FailureResult.FailureFirst
                }
                is ApiResult.Failure -> commonFailure(result)
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so the parent scope sees it; every other exception becomes
            // OtherFailure.
            if (e is CancellationException) throw e
            FailureResult.OtherFailure(e)
        }
    }

    /**
     * Reruns the store's fetcher (the inactive journeys).
     */
    override fun observeRefresh(): Single<Result<Unit>> = bookingStore.fetchSync()

    /**
     * A pure delegate; the flow is produced entirely by the vehicle source for the given id.
     */
    override fun observeVehicle(vehicleId: String): Flow<OnDemandVehicleUpdate> =
        onDemandVehicleObserver.fetchVehicle(vehicleId)

    /**
     * Sends a rating with an optional comment and the ids of the chosen feedback options.
     */
    override suspend fun submitFeedback(
        id: String,
        rating: Double,
        comment: String?,
        feedbackOptions: List<EnrichedTransitMode.BookingOptions.FeedbackOption>?,
    ): BookingRepository2.EmptyResult {
        // The rating is clamped before it is sent. For example, 7.2 becomes 5.0 and -1.0 becomes
        // 0.0. A null list of options stays null.
        val params = RateBookingParamsDTO(
            id,
            rating.coerceIn(0.0, 5.0),
            comment,
            feedbackOptions?.map { it.id },
        )

        // HttpFailure is matched first so that BOOKING_NOT_FOUND becomes EmptyResultSingleton
        // instead of FailureFirst.
        return try {
            when (val result = bookingApi.submitFeedback(params)) {
                is ApiResult.Success -> BookingRepository2.EmptyResult.Submitted
                is ApiResult.Failure.HttpFailure -> when (result.bookingErrorCode()) {
                    // Any other code, or no error body, becomes FailureFirst.
                    BookingErrorCode.BOOKING_NOT_FOUND -> EmptyResultSingleton
                    else -> FailureResult.FailureFirst
                }
                is ApiResult.Failure -> commonFailure(result)
            }
        } catch (e: Exception) {
            // Cancellation is rethrown; any other exception becomes OtherFailure.
            if (e is CancellationException) throw e
            FailureResult.OtherFailure(e)
        }
    }

    /**
     * Options are returned only when the cached planned journey has a leg with this id and booking
     * options; otherwise the result is OptionsResultNone, even if the API succeeded.
     */
    override suspend fun getOptions(
        journeyId: String,
        legId: String,
    ): BookingRepository2.OptionsResult = withContext(dispatcherProvider.default) {
        // The combined call is made before the try, because combineWithMetadata already turns
        // thrown errors into an ApiResult.
        val optionsResponse = combineWithMetadata { bookingApi.getBookingOptions(journeyId, legId) }
        // Exceptions from the cache lookup or from the option mappers become OtherFailure.
        try {
            when (optionsResponse) {
                is ApiResult.Success -> {
                    // Get the planned journey that contains the leg we're interested in
                    val journeyLeg = planQueryResultJourneyCache.findJourney(journeyId)
                        ?.legs
                        ?.firstOrNull { it.id == legId && it.transitMode.bookingOptions != null }
                    // A null leg means either the journey is not cached, or no leg with this id
                    // has booking options.
                    if (journeyLeg != null) {
                        // The filter above already required booking options; a smart cast does
                        // not carry through the property chain.
                        val onDemand = requireNotNull(journeyLeg.transitMode.bookingOptions)

                        // Match the response type to extract relevant booking options
                        when (val optionsConfig = optionsResponse.value.dto) {
                            is BookingOptionsResponseDTO.ExternalBookingOptions -> BookingRepository2.OptionsResult.Success(
                                optionsConfig.toExternalBookingOption(),
                            )
                            is BookingOptionsResponseDTO.InternalBookingOptions -> BookingRepository2.OptionsResult.Success(
                                optionsConfig.toInternalBookingOptions(
                                    onDemand,
                                    journeyLeg,
                                    optionsResponse.value.metadataDTO,
                                ),
                            )
                            else -> FailureResult.FailureFirst
                        }
                    } else {
                        // OptionsResultNone is also used for a leg the server reports as not
                        // bookable.
                        OptionsResultNone
                    }
                }
                is ApiResult.Failure.UnknownFailure -> {
                    // The full stack trace is logged at warning level before it is returned as
                    // OtherFailure.
                    logger.warn { "get booking configuration options unknown failure: ${optionsResponse.error.stackTraceToString()}" }
                    FailureResult.OtherFailure(optionsResponse.error)
                }
                is ApiResult.Failure.HttpFailure -> when (optionsResponse.bookingErrorCode()) {
                    // Only these two codes get their own results; other codes and a missing body
                    // become FailureFirst.
                    BookingErrorCode.JOURNEY_LEG_NOT_BOOKABLE -> OptionsResultNone
                    // An unverified phone number maps to OptionsResultDefault rather than to an
                    // error.
                    BookingErrorCode.MSISDN_NOT_VERIFIED -> OptionsResultDefault
                    else -> FailureResult.FailureFirst
                }
                is ApiResult.Failure -> commonFailure(optionsResponse)
            }
        } catch (e: Exception) {
            // Every exception in the mapping block ends here as OtherFailure.
            FailureResult.OtherFailure(e)
        }
    }

    /**
     * The factory is asked with no initial booking and with internalGetBooking as its loader. A
     * success exposes that observer's bookingUpdates flow.
     */
    override suspend fun observeBooking(
        bookingId: String,
    ): BookingRepository2.ValueResult<Flow<Booking>> =
        when (val result = bookingObserverFactory.getOrCreate(bookingId, null, ::internalGetBooking)) {
            // Not found and failures are passed through unchanged; only the success value is
            // replaced with the flow.
            BookingRepository2.ValueResult.ValueEmpty.NotFound -> BookingRepository2.ValueResult.ValueEmpty.NotFound
            is FailureResult -> result
            is BookingRepository2.ValueResult.ValueSuccess -> BookingRepository2.ValueResult.ValueSuccess(result.value.bookingUpdates())
        }

    /**
     * Same store as observeRefresh, so a refresh started there updates the state emitted here.
     */
    override fun observeJourneys(): Observable<UiState<List<Journey>>> = bookingStore.state

    /**
     * The arguments are passed to the factory in a different order: the page transform comes
     * before the completed-only flag.
     */
    override fun <T : Any> createBookingHistoryPaginatedRepo(
        config: PagedList.Config,
        notifyScheduler: Scheduler,
        onlyCompletedBookings: Boolean,
        pageTransform: (List<HistoricalBooking>) -> List<T>,
    ): PagedStore<T> = bookingHistory.createPaginatedRepository(config, notifyScheduler, pageTransform, onlyCompletedBookings)

    /**
     * Creates a booking with the given payment. On success it registers the new booking with the
     * observer factory and returns it.
     */
    override suspend fun payBooking(
        journeyId: String,
        legId: String,
        passengers: Array<Booking.Passenger>,
        properties: List<Booking.Property2>?,
        payment: PaymentSource,
        note: String,
    ): BookingRepository2.BookingResult {
        // creationParams is evaluated inside the lambda, so the request body is built only when
        // the combiner invokes the call.
        val combinedResult = combineWithMetadata {
            bookingApi.createBooking(creationParams(journeyId, legId, passengers, properties, payment, note))
        }
        return when (combinedResult) {
            is ApiResult.Success -> {
                // The DTO is kept outside the try so that the log message can still name the
                // booking id if mapping fails.
                val combined = combinedResult.value
                val metadata = combined.metadataDTO
                val dto = combined.dto
                try {
                    // Mapping happens before registration, so a mapping failure registers no
                    // observer.
                    val booking = BookingMapper.toBooking(dto, metadata, latLngCalculator)
                    // Track booking status changes
                    bookingObserverFactory.getOrCreate(booking.id, booking, ::internalGetBooking)
                    BookingRepository2.BookingResult.Success(booking)
                } catch (e: Exception) {
                    // Logged with the server's booking id, because the booking was created but
                    // could not be mapped.
                    logger.error(e) { createBookingLogMessage(dto) }
                    FailureResult.FailureFirst
                }
            }
            // Codes for invalid input map to SimpleResult. Codes specific to creation map to
            // BookingError. Unlisted codes and a missing error body become Unknown.
            is ApiResult.Failure.HttpFailure -> when (combinedResult.bookingErrorCode()) {
                // These four codes give the same SimpleResult values as reserveLeg, so both calls
                // report input problems in the same way.
                BookingErrorCode.JOURNEY_NOT_FOUND -> BookingRepository2.SimpleResult.SimpleResultFirst
                BookingErrorCode.BOOKING_TIME_IN_THE_PAST -> BookingRepository2.SimpleResult.SimpleResultSecond
                BookingErrorCode.PASSENGERS_INVALID_INPUT -> BookingRepository2.SimpleResult.SimpleResultThird
                BookingErrorCode.PROPERTIES_INVALID_INPUT -> BookingRepository2.SimpleResult.SimpleResultFourth
                // The creation-specific codes map in order to BookingErrorFirst through
                // BookingErrorSixth.
                BookingErrorCode.CREATE_BOOKING_EXTERNAL -> BookingRepository2.BookingResult.BookingError.BookingErrorFirst
                BookingErrorCode.CREATE_BOOKING_GENERIC_FAIL -> BookingRepository2.BookingResult.BookingError.BookingErrorSecond
                BookingErrorCode.CREATE_BOOKING_MISSING_FARES -> BookingRepository2.BookingResult.BookingError.BookingErrorThird
                BookingErrorCode.CREATE_BOOKING_ALL_CHILD_TICKETS -> BookingRepository2.BookingResult.BookingError.BookingErrorFourth
                BookingErrorCode.CREATE_BOOKING_PAYMENT_NOT_VALID -> BookingRepository2.BookingResult.BookingError.BookingErrorFifth
                BookingErrorCode.CREATE_BOOKING_HAS_ACTIVE_BOOKING -> BookingRepository2.BookingResult.BookingError.BookingErrorSixth
                else -> FailureResult.FailureFirst
            }
            is ApiResult.Failure -> commonFailure(combinedResult)
        }
    }

    /**
     * Passengers with count zero or less are dropped; properties are sent only when some count is
     * above zero.
     */
    private fun creationParams(
        journeyId: String,
        legId: String,
        passengers: Array<Booking.Passenger>,
        properties: List<Booking.Property2>?,
        payment: PaymentSource?,
        note: String,
    ) = BookingCreationParamsDTO(
        journeyId = journeyId,
        legId = legId,
        passengers = passengers.filter { it.count > 0 }.map { with(BookingMapper) { it.toPassengerDTO() } },
        properties = properties?.filter { it.count > 0 }?.map { with(BookingMapper) { it.toPropertyDTO() } }
            ?.takeIf { it.isNotEmpty() },
        payment = when (payment) {
            is PaymentSource.Credits -> BookingCreationPaymentDTO.Credits(payment.creditsAccountId)
            // External is matched by equality rather than with is, because it is a single object,
            // not a class with data.
            PaymentSource.External -> BookingCreationPaymentDTO.External()
            is PaymentSource.GooglePay -> BookingCreationPaymentDTO.GooglePay(
                token = payment.token,
                billingInfo = emptyMap(),
                attributes = payment.checkoutOrderAttributesMap,
            )
            is PaymentSource.PaymentCard -> BookingCreationPaymentDTO.PaymentCard(payment.paymentCardIdentfier)
            // A null payment leads to a request with no payment field; payBooking itself always
            // passes a non-null source.
            null -> null
        },
        note = note,
    )

    /**
     * The fixed text used when zone mapping fails.
     */
    private fun fetchZonesLogMessage(): String = "Fetching zones"

    /**
     * Names the server booking id in the log line written when mapping a created booking fails.
     */
    private fun createBookingLogMessage(
        dto: BookingResponseDTO,
    ): String = "createBooking with booking id: ${dto.id}"

    /**
     * Names the requested id in the log line written when mapping a fetched booking fails.
     */
    private fun getBookingLogMessage(
        id: String,
    ): String = "getBooking with id: $id"
}
