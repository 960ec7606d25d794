/*
 * Drives a journey detail screen through a reducer store. Each side-effect lambda reads the action
 * stream, and sometimes the current state, and emits further actions that the reducer folds into
 * JalbeNixState; one-off screen events go out through effects.accept. Resume or retry loads the
 * journey from initialValues and ends in JourneyFound, which the reducer turns into Content.
 * JourneyFound and Resumed trigger CheckBookingStatus, whose per-leg booking statuses are merged
 * into the leg models. Booking clicks and the pending-booking check run through
 * resolvePendingBooking, and its continuation is stored back as pendingBookingFlow.
 */
package jalbenix

import kotlinx.coroutines.Dispatchers
import app.account4.AccountRepository
import app.account4.UserSession
import booking.PendingBookingFlow
import booking2.Booking
import booking2.BookingConfigurationOptions
import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.gojuno.koptional.Some
import com.velrilia.mobility.app.norretor.fromSavedRoute
import app.coroutines.DispatcherSet
import app.datetime.dayOfWeek
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.journey.JourneyLeg
import app.journey.model.Journey
import app.journey2.JourneyLookup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxSingle
import journey.JalbeNixModel
import journey.LegStatus
import app.journey4.JourneyEffect
import app.journey4.JourneyEvent
import app.journey4.JourneyState
import app.map5.MapTypeRepository
import app.mvi.StateMachine
import app.mvi.StateMachineViewModel
import app.mvi.ChildBinding
import ondemand2.BookingApi
import ondemand2.BookingRepository2
import org.joda.time.DateTime
import org.joda.time.Seconds
import phone.PhoneNumber
import app.otp4.OtpRepository
import app.payment.features.PaymentFeatures
import app.support.model.ReportProblemConfig
import app.time.ServerTimeProvider
import app.store.ReducerStore
import app.transit4.EnrichedTransitMode
import java.io.IOException
import java.time.Instant
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * initialValues decides what loadJourney fetches on each resume without content and on each retry.
 * obviVioDetailViewStateMachine is used only as the child machine bound in middlewares.
 */
internal class JalbeNixViewModel(
        private val journeyCacheLookupUseCase: JourneyLookup,
        val initialValues: JalbeNixSource,
        private val dispatchers: DispatcherSet,
        private val onDemandService: BookingRepository2,
        private val userAccountRepository: UserSession,
        private val accountService: AccountRepository,
        private val timeService: ServerTimeProvider,
        private val reportProblemUseCase: ReportProblemConfig,
        private val agreementService: BookingApi,
        private val mapTypePreference: MapTypeRepository,
        private val otpService: OtpRepository,
        private val walletConfiguration: PaymentFeatures,
        private val obviVioDetailViewStateMachine: StateMachine<JourneyState, JourneyEvent, JourneyEffect>
) : StateMachineViewModel<JalbeNixState, JalbeNixAction, BookingEffect>() {

    /**
     * Supplied as this view model's resume action. checkPendingBooking acts on it only when the
     * Content state holds a pendingBookingFlow, so before the journey is loaded it produces
     * nothing.
     */
    override fun resumeAction(): JalbeNixAction = InternalAction.CheckPossiblePendingBooking

    // Reloads the journey when the screen resumes without content
    private val reloadOnResume: (Observable<JalbeNixAction>, () -> JalbeNixState) -> Observable<out JalbeNixAction> =
            { actions, stateAccessor ->
                actions.ofType(JalbeNixAction.Resumed::class.java)
                        .switchMap {
                            // The state is read at each Resumed. Loading and both error states
                            // reload, while Content emits nothing. If another Resumed arrives
                            // while a load is still running, switchMap drops that load.
                            when (stateAccessor()) {
                                is JalbeNixState.Loading,
                                is JalbeNixState.Error,
                                is JalbeNixState.ErrorNetwork -> loadJourney(initialValues).toObservable()
                                is JalbeNixState.Content -> Observable.empty<JalbeNixAction>()
                            }
                        }
            }

    /**
     * Each OnRetry loads again from initialValues, and switchMap cancels the load of an earlier
     * retry. The reducer separately switches the state to Loading for OnRetry.
     */
    private val retryLoad: (Observable<JalbeNixAction>, () -> JalbeNixState) -> Observable<out JalbeNixAction> =
            { actions, _ ->
                actions.ofType(JalbeNixAction.OnRetry::class.java)
                        .switchMap { loadJourney(initialValues).toObservable() }
            }

    /**
     * Watches every action and answers JourneyFound or Resumed with one CheckBookingStatus; all
     * other actions produce nothing. Each inner stream is a single item or empty, so switchMap
     * here never cuts off a pending emission.
     */
    private val triggerBookingStatusCheck: (Observable<JalbeNixAction>, () -> JalbeNixState) -> Observable<out JalbeNixAction> =
            { actions, _ ->
                actions.switchMap { action ->
                    if (action !is InternalAction.JourneyFound && action != JalbeNixAction.Resumed) {
                        Observable.empty<JalbeNixAction>()
                    } else {
                        Observable.just<JalbeNixAction>(InternalAction.CheckBookingStatus)
                    }
                }
            }

    // Looks up the bookings of all internally bookable on-demand legs
    private val checkBookingStatus: (Observable<JalbeNixAction>, () -> JalbeNixState) -> Observable<out JalbeNixAction> =
            { actions, stateAccessor ->
                actions.ofType(InternalAction.CheckBookingStatus::class.java)
                        .map {
                            // Legs are taken from the state at the moment of each
                            // CheckBookingStatus. Only Content yields legs, and only those with
                            // the INTERNAL booking type and a non-null id, so the requireNotNull
                            // calls below hold for them. Any other state yields an empty list, and
                            // merging no lookups completes without emitting.
                            when (val state = stateAccessor()) {
                                is JalbeNixState.Content -> state.journey.legs.filter { leg ->
                                    leg.transitMode.bookingOptions?.type == EnrichedTransitMode.BookingOptions.BookingType.INTERNAL && leg.id != null
                                }
                                else -> emptyList<JourneyLeg>()
                            }
                        }
                        .switchMap { onDemandLegs ->
                            val lookups = onDemandLegs.map { leg ->
                                val legId = requireNotNull(leg.id)
                                // Makes one observeBooking call per leg, as a suspend call on
                                // dispatchers.default. Its result is paired with the leg so that
                                // observeOnDemandStatus knows which leg the statuses belong to.
                                rxSingle(dispatchers.default) { onDemandService.observeBooking(legId) }
                                        .map { BookingLookupResultAndLeg(leg, it) }
                                        .toObservable()
                            }
                            // Lookups for all legs run together. Grouping by leg id keeps each
                            // leg's status stream separate, and flatMap merges them, so one leg's
                            // updates never wait for another's. A newer CheckBookingStatus
                            // replaces this whole merge through the outer switchMap, which ends
                            // the earlier booking observations.
                            Observable.merge(lookups)
                                    .groupBy { requireNotNull(it.leg.id) }
                                    .flatMap { group -> group.flatMap { observeOnDemandStatus(it) } }
                        }
            }

    // Checks the booking status again once booking becomes possible
    private val scheduleBookingStatusRefresh: (Observable<JalbeNixAction>, () -> JalbeNixState) -> Observable<out JalbeNixAction> =
            { actions, _ ->
                actions.ofType(InternalAction.OnDemandStatusUpdated::class.java)
                        .map { it.status }
                        .ofType(LegStatus.LegIdStatus.BookingTooAhead::class.java)
                        .switchMap { bookingStatus ->
                            timeService.getServerTimes().take(1L)
                                    .map { Instant.ofEpochMilli(it.currentTime) }
                                    .flatMap { now ->
                                        val delaySeconds = (bookingStatus.timeForBookingAllowed.toInstant().epochSecond - now.epochSecond).coerceAtLeast(0L)
                                        // Delay example: booking allowed at epoch second 10300
                                        // with server time 10000 gives 300 seconds. An allowed
                                        // time already in the past gives a negative difference,
                                        // which is coerced to 0 so the check runs at once. Only
                                        // the first server time is used, and through switchMap a
                                        // newer BookingTooAhead replaces a timer that is still
                                        // pending.
                                        logger.debug { "Booking not possible atm. Scheduling refresh of booking status when possible (in $delaySeconds seconds)..." }
                                        // When the timer fires it emits CheckBookingStatus. That
                                        // re-runs checkBookingStatus for every internally bookable
                                        // leg, not only the leg that was too early.
                                        Observable.timer(delaySeconds, TimeUnit.SECONDS)
                                                .map { InternalAction.CheckBookingStatus }
                                    }
                        }
            }

    /**
     * Continues a booking whose next step the reducer stored as pendingBookingFlow, triggered by
     * the resume action.
     */
    private val checkPendingBooking: (Observable<JalbeNixAction>, () -> JalbeNixState) -> Observable<out JalbeNixAction> =
            { actions, stateAccessor ->
                actions.ofType(InternalAction.CheckPossiblePendingBooking::class.java)
                        .switchMap {
                            val content = stateAccessor() as? JalbeNixState.Content
                            val pendingBookingFlow = content?.pendingBookingFlow
                            // Work starts only with both Content state and a stored flow.
                            // StartingBooking is emitted first and marks the flow's leg as
                            // processing. The resolved continuation is then sent as an effect,
                            // before BookingContinuationCheckComplete clears that mark and stores
                            // the next pendingBookingFlow, if any.
                            if (content != null && pendingBookingFlow != null) {
                                resolvePendingBooking(content.journey.id, pendingBookingFlow)
                                        .doOnSuccess { optionalEffect ->
                                            optionalEffect.toNullable()?.let { effects.accept(it) }
                                        }
                                        .map<JalbeNixAction> { InternalAction.BookingContinuationCheckComplete(it.toNullable()) }
                                        .toObservable()
                                        .startWith(InternalAction.StartingBooking(pendingBookingFlow.legId))
                            } else {
                                Observable.empty<JalbeNixAction>()
                            }
                        }
            }

    /**
     * Handles a booking click by the leg's booking type. A null type is logged and ignored,
     * INTERNAL legs are handled by their current status, and EXTERNAL legs fetch options whose URL
     * goes out as an effect. switchMap drops unfinished work from an earlier click.
     */
    private val bookOnDemand: (Observable<JalbeNixAction>, () -> JalbeNixState) -> Observable<out JalbeNixAction> =
            { actions, stateAccessor ->
                actions.ofType(JalbeNixAction.BookOnDemandClicked::class.java)
                        .switchMap { action ->
                            val leg = action.legItem.leg
                            when (leg.transitMode.bookingOptions?.type) {
                                null -> {
                                    logger.warn { "not internal. type=${action.legItem.leg.transitMode.bookingOptions?.type}" }
                                    Observable.empty<JalbeNixAction>()
                                }
                                // Internal bookings act only in Content; clicks in loading or
                                // error states are dropped.
                                EnrichedTransitMode.BookingOptions.BookingType.INTERNAL -> when (stateAccessor()) {
                                    is JalbeNixState.Loading,
                                    is JalbeNixState.Error,
                                    is JalbeNixState.ErrorNetwork -> Observable.empty<JalbeNixAction>()
                                    is JalbeNixState.Content -> when (val status = action.legItem.status) {
                                        is LegStatus.LegIdStatus.Generic,
                                        null,
                                        is LegStatus.LegIdStatus.Network ->
                                            rxSingle(dispatchers.default) { onDemandService.getBooking(requireNotNull(leg.id)) }
                                                    .flatMapObservable { lookup ->
                                                        val result: BookingRepository2.ValueResult<Flow<Booking>> = when (lookup) {
                                                            // With no known status, or after a generic or
                                                            // network failure, the booking is fetched once with
                                                            // getBooking. This when only re-types each result as
                                                            // ValueResult<Flow<Booking>>, wrapping a found
                                                            // booking in a single-item flowOf, so
                                                            // observeOnDemandStatus emits one status for it.
                                                            BookingRepository2.ValueResult.ValueEmpty.NotFound -> BookingRepository2.ValueResult.ValueEmpty.NotFound
                                                            BookingRepository2.FailureResult.FailureFirst -> BookingRepository2.FailureResult.FailureFirst
                                                            BookingRepository2.FailureResult.FailureSecond -> BookingRepository2.FailureResult.FailureSecond
                                                            is BookingRepository2.FailureResult.OtherFailure -> lookup
                                                            is BookingRepository2.ValueResult.ValueSuccess -> BookingRepository2.ValueResult.ValueSuccess(flowOf(lookup.value))
                                                        }
                                                        // The resulting status updates the leg through the
                                                        // reducer, as a normal check does. NotFound goes
                                                        // through the booking-window computation and may
                                                        // become StartBooking or BookingTooAhead.
                                                        observeOnDemandStatus(BookingLookupResultAndLeg(leg, result))
                                                    }
                                        is LegStatus.BookingStatus.Processing -> {
                                            // Branch order matters: Processing and InProgress are
                                            // matched before the general BookingStatus case, so
                                            // each opens its own screen effect. None of these
                                            // three branches emits an action.
                                            effects.accept(BookingEffect.StartOnDemandSchedulingEffect(status.legId))
                                            Observable.empty<JalbeNixAction>()
                                        }
                                        is LegStatus.BookingStatus.InProgress -> {
                                            effects.accept(BookingEffect.StartOnDemandDetailsEffect(status.legId))
                                            Observable.empty<JalbeNixAction>()
                                        }
                                        is LegStatus.BookingStatus -> {
                                            // Any other BookingStatus, such as Accepted, Arriving,
                                            // Completed or Cancelled from observeOnDemandStatus,
                                            // opens the confirmed-booking effect. A click while
                                            // BookingTooAhead is ignored. StartBooking runs
                                            // resolvePendingBooking with a Book flow, preceded by
                                            // StartingBooking for the leg, just as
                                            // checkPendingBooking does.
                                            effects.accept(BookingEffect.StartBookingConfirmedEffect(status.legId))
                                            Observable.empty<JalbeNixAction>()
                                        }
                                        is LegStatus.LegIdStatus.BookingTooAhead -> Observable.empty<JalbeNixAction>()
                                        is LegStatus.StartBooking ->
                                            resolvePendingBooking(action.legItem.journeyId, PendingBookingFlow.Book(status.legId))
                                                    .doOnSuccess { optionalEffect ->
                                                        optionalEffect.toNullable()?.let { effects.accept(it) }
                                                    }
                                                    .map<JalbeNixAction> { InternalAction.BookingContinuationCheckComplete(it.toNullable()) }
                                                    .toObservable()
                                                    .startWith(InternalAction.StartingBooking(requireNotNull(leg.id)))
                                    }
                                }
                                // External legs fetch options on Dispatchers.IO.
                                // ExternalBookingConfigurationOptions sends its appUrl, or
                                // fallbackUrl when appUrl is null; any other options type or
                                // result sends ErrorEffect(null).
                                EnrichedTransitMode.BookingOptions.BookingType.EXTERNAL ->
                                    rxSingle(Dispatchers.IO) { onDemandService.getOptions(action.legItem.journeyId, requireNotNull(leg.id)) }
                                            .map { result ->
                                                when (result) {
                                                    is BookingRepository2.OptionsResult.Success -> when (val bookingResult = result.options) {
                                                        is BookingConfigurationOptions.ExternalBookingConfigurationOptions -> effects.accept(
                                                                BookingEffect.StartExternalOnDemandEffect(bookingResult.appUrl ?: bookingResult.fallbackUrl)
                                                        )
                                                        else -> effects.accept(BookingEffect.ErrorEffect(null))
                                                    }
                                                    else -> effects.accept(BookingEffect.ErrorEffect(null))
                                                }
                                                // The result is passed on only to keep the Single
                                                // going. flatMapObservable then emits no action, so
                                                // the reducer never sees this request.
                                                result
                                            }
                                            .flatMapObservable { Observable.empty<JalbeNixAction>() }
                            }
                        }
            }

    /**
     * Only Content state shares, converting the journey with fromSavedRoute. ignoreElements keeps
     * this lambda from feeding any action to the reducer.
     */
    private val share: (Observable<JalbeNixAction>, () -> JalbeNixState) -> Observable<out JalbeNixAction> =
            { actions, stateAccessor ->
                actions.ofType(JalbeNixAction.ShareClicked::class.java)
                        .switchMap {
                            when (val state = stateAccessor()) {
                                is JalbeNixState.Content -> {
                                    effects.accept(BookingEffect.Share(state.journey.fromSavedRoute()))
                                    Observable.empty<JalbeNixAction>()
                                }
                                else -> Observable.empty<JalbeNixAction>()
                            }
                        }
                        .ignoreElements()
                        .toObservable<JalbeNixAction>()
            }

    // Keeps the report problem information subscribed while the screen is active
    private val observeReportProblemInfo: (Observable<JalbeNixAction>, () -> JalbeNixState) -> Observable<out JalbeNixAction> =
            { _, _ ->
                reportProblemUseCase.observeUrl()
                        .ignoreElements()
                        .toObservable<JalbeNixAction>()
            }

    /**
     * Each enabled flag becomes IsReportProblemEnabledUpdated. The reducer copies it into every
     * state type, and state transitions carry it over, so the flag survives Loading, error and
     * Content changes.
     */
    private val observeReportProblemEnabled: (Observable<JalbeNixAction>, () -> JalbeNixState) -> Observable<out JalbeNixAction> =
            { _, _ ->
                reportProblemUseCase.observeEnabled()
                        .map { InternalAction.IsReportProblemEnabledUpdated(it) }
            }

    /**
     * Takes only the first URL per click and sends it as ReportProblemSuccessEffect. A later click
     * replaces a lookup that is still waiting, through switchMap.
     */
    private val openReportProblem: (Observable<JalbeNixAction>, () -> JalbeNixState) -> Observable<out JalbeNixAction> =
            { actions, _ ->
                actions.ofType(JalbeNixAction.OnReportProblemClicked::class.java)
                        .switchMap {
                            reportProblemUseCase.observeUrl()
                                    .take(1L)
                                    .doOnNext { effects.accept(BookingEffect.ReportProblemSuccessEffect(it)) }
                        }
                        .ignoreElements()
                        .toObservable<JalbeNixAction>()
            }

    /**
     * Each SendMsisdnOtp sets loading in the reducer. When fetchAccount succeeds, the chain ends
     * in AttemptToSendOtpToMsisdnDone, which clears loading, and the carried effect is also sent
     * to the screen. switchMapSingle cancels the request of an earlier click.
     */
    private val sendMsisdnOtp: (Observable<JalbeNixAction>, () -> JalbeNixState) -> Observable<out JalbeNixAction> =
            { actions, _ ->
                actions.ofType(JalbeNixAction.SendMsisdnOtp::class.java)
                        .switchMapSingle {
                            accountService.fetchAccount()
                                    .flatMap { accountResult ->
                                        val effect: Single<BookingEffect> = when (accountResult) {
                                            is AccountRepository.AccountState.Loaded -> {
                                                // A loaded account without an msisdn is logged and
                                                // reported as ErrorEffect, which still ends the
                                                // chain and clears loading.
                                                val msisdn = accountResult.account.msisdnIdentifier?.msisdn
                                                if (msisdn != null) {
                                                    // VerifyMsisdnContinuation requests the OTP as a
                                                    // suspend call on dispatchers.default and maps the
                                                    // result to one effect.
                                                    rxSingle(dispatchers.default) { VerifyMsisdnContinuation(this@JalbeNixViewModel, msisdn)() }
                                                } else {
                                                    val error = IllegalStateException("SendMsisdnOtp received but msisdn is null in account")
                                                    logger.error(error) {}
                                                    Single.just(BookingEffect.ErrorEffect(error))
                                                }
                                            }
                                            // A network failure yields ErrorEffect with
                                            // IOException; any other account state yields
                                            // ErrorEffect with IllegalStateException.
                                            AccountRepository.AccountState.Failure.NetworkError -> Single.just(BookingEffect.ErrorEffect(IOException()))
                                            else -> Single.just(BookingEffect.ErrorEffect(IllegalStateException()))
                                        }
                                        effect
                                    }
                                    .map { effect -> InternalAction.AttemptToSendOtpToMsisdnDone(effect) }
                        }
                        .doOnNext { effects.accept(it.effect) }
            }

    /**
     * The store starts in Loading(false), so report problem stays disabled until observeEnabled
     * delivers a value. All twelve side-effect lambdas above are registered with it.
     */
    private val stateMachine: ReducerStore<JalbeNixState, JalbeNixAction> =
            object : ReducerStore<JalbeNixState, JalbeNixAction>(
                    { JalbeNixState.Loading(false) },
                    reloadOnResume,
                    retryLoad,
                    triggerBookingStatusCheck,
                    checkBookingStatus,
                    scheduleBookingStatusRefresh,
                    bookOnDemand,
                    observeReportProblemInfo,
                    observeReportProblemEnabled,
                    openReportProblem,
                    share,
                    checkPendingBooking,
                    sendMsisdnOtp
            ) {
                // A pure state transition; side effects live in the lambdas. The when has no else
                // branch, so every new action type must be listed here. Status updates replace the
                // status only of the leg whose id matches, and Resumed and Paused toggle mapReady,
                // all only in Content.
                override fun reducer(state: JalbeNixState, action: JalbeNixAction): JalbeNixState =
                        when (action) {
                            // Errors replace any state, even Content, but keep the report problem
                            // flag.
                            InternalAction.JourneyError -> JalbeNixState.Error(state.isReportProblemEnabled)
                            InternalAction.JourneyErrorNetwork -> JalbeNixState.ErrorNetwork(state.isReportProblemEnabled)
                            is InternalAction.JourneyFound -> toInitialContent(action.journey, state.isReportProblemEnabled)
                            is InternalAction.OnDemandStatusUpdated -> when (state) {
                                is JalbeNixState.Content -> state.copy(
                                        legDetailModels = state.legDetailModels.map { item ->
                                            if (item.leg.id == action.status.legId) item.copy(status = action.status) else item
                                        }
                                )
                                else -> state
                            }
                            is JalbeNixAction.Resumed -> (state as? JalbeNixState.Content)?.copy(mapReady = true) ?: state
                            is JalbeNixAction.Paused -> (state as? JalbeNixState.Content)?.copy(mapReady = false) ?: state
                            is JalbeNixAction.ObviVioAction,
                            is JalbeNixAction.BookOnDemandClicked,
                            JalbeNixAction.OnReportProblemClicked,
                            InternalAction.CheckPossiblePendingBooking,
                            JalbeNixAction.OnMapReady,
                            JalbeNixAction.MapNotReady,
                            JalbeNixAction.OnReplan,
                            JalbeNixAction.AdvertClosed,
                            is JalbeNixAction.OnOnDemandDetailsClicked -> state
                            is InternalAction.IsReportProblemEnabledUpdated -> when (state) {
                                is JalbeNixState.Content -> state.copy(isReportProblemEnabled = action.isReportProblemFeatureEnabled)
                                is JalbeNixState.Error -> state.copy(action.isReportProblemFeatureEnabled)
                                is JalbeNixState.ErrorNetwork -> state.copy(action.isReportProblemFeatureEnabled)
                                is JalbeNixState.Loading -> state.copy(action.isReportProblemFeatureEnabled)
                            }
                            // Sharing changes no state; the share lambda sends the effect.
                            JalbeNixAction.ShareClicked -> state
                            // Retry shows Loading while retryLoad fetches again.
                            JalbeNixAction.OnRetry -> JalbeNixState.Loading(state.isReportProblemEnabled)
                            is InternalAction.BookingContinuationCheckComplete -> if (state is JalbeNixState.Content) {
                                // Any completed check clears the processing mark on every leg,
                                // whatever the outcome.
                                val legs = state.legDetailModels.map { it.copy(processingBookableLeg = false) }
                                // Only the three continuation types become a stored flow. A null
                                // or any other effect clears pendingBookingFlow, so the next
                                // resume check does nothing. Example: LoginRequired for leg L
                                // stores AfterLogin(L), which checkPendingBooking resolves again
                                // on the next resume.
                                val pendingBookingFlow = when (val effect = action.bookingEffect) {
                                    is BookingEffect.BookingContinuation.LoginRequired -> PendingBookingFlow.Continuation.AfterLogin(effect.legId)
                                    is BookingEffect.BookingContinuation.ProceedToBooking -> PendingBookingFlow.Continuation.Booking(effect.legId)
                                    is BookingEffect.BookingContinuation.RegistrationRequired -> PendingBookingFlow.Continuation.AfterRegistration(effect.legId)
                                    else -> null
                                }
                                state.copy(pendingBookingFlow = pendingBookingFlow, legDetailModels = legs)
                            } else {
                                state
                            }
                            is InternalAction.StartingBooking -> if (state is JalbeNixState.Content) {
                                // Only the leg with the given id is marked processing and every
                                // other leg is cleared, so at most one leg shows booking progress.
                                state.copy(legDetailModels = state.legDetailModels.map { it.copy(processingBookableLeg = it.leg.id == action.legId) })
                            } else {
                                state
                            }
                            is InternalAction.AttemptToSendOtpToMsisdnDone -> (state as? JalbeNixState.Content)?.copy(loading = false) ?: state
                            // Loading is set only in Content; AttemptToSendOtpToMsisdnDone clears
                            // it again.
                            JalbeNixAction.SendMsisdnOtp -> (state as? JalbeNixState.Content)?.copy(loading = true) ?: state
                            // The check itself changes nothing; its results arrive later as
                            // OnDemandStatusUpdated.
                            InternalAction.CheckBookingStatus -> state
                            is InternalAction.OnObviVioStateUpdated -> when (state) {
                                is JalbeNixState.Content -> {
                                    // Only Content takes the child state; states before the
                                    // journey loads ignore it.
                                    val liveState = action.state
                                    // Each leg of a tracked journey gets the live state at the same position
                                    val legs = if (liveState is JourneyState.Content) {
                                        val legStates = liveState.legs
                                        // legStates is read at each leg model's position, so it
                                        // needs at least as many entries as legDetailModels in the
                                        // same order; an index past its end throws.
                                        state.legDetailModels.mapIndexed { index, item ->
                                            val legState = legStates[index]
                                            logger.debug { "<< Updating leg view obviVioMarkerPresence with :${legState.obviVioMarkerPresence} for index $index" }
                                            item.copy(obviVioView = legState)
                                        }
                                    } else {
                                        // When not tracking, each leg keeps its previous
                                        // liveState, and only obviVioState is replaced.
                                        state.legDetailModels
                                    }
                                    // obviVioState can become null, because the child
                                    // machine's state is nullable here.
                                    state.copy(obviVioState = liveState, legDetailModels = legs)
                                }
                                else -> state
                            }
                        }
            }

    /**
     * The live journey machine receives the user's live events and every loaded journey. Its
     * states come back as OnObviVioStateUpdated, and its effects are wrapped as
     * BookingEffect.ObviVio.
     */
    private val middlewares: List<ChildBinding<JalbeNixAction, BookingEffect, *, *, *>> = listOf(
            ChildBinding(
                    stateMachine = obviVioDetailViewStateMachine,
                    actionDispatcher = ::obviVioDetailStateActionMapper,
                    onChildStateChanged = ::obviVioDetailResultMapper,
                    onChildEffect = ::obviVioDetailEffectMapper
            )
    )

    /**
     * Returns the single store built above, so every caller shares the same state.
     */
    override fun stateFlow(): ReducerStore<JalbeNixState, JalbeNixAction> = stateMachine

    /**
     * Exposes the one live-journey binding defined in middlewares.
     */
    override fun childMachines(): List<ChildBinding<JalbeNixAction, BookingEffect, *, *, *>> = middlewares

    /**
     * Decides the next booking step for a journey from the first user session state. Logged-in
     * users get a direct answer, guests are resolved through resolveGuestContinuation, and any
     * LoginRequired answer is passed on to resolveContinuation.
     */
    fun resolvePendingBooking(
            journeyId: String,
            pendingBookingFlow: PendingBookingFlow
    ): Single<Optional<BookingEffect.BookingContinuation>> =
            userAccountRepository.stream
                    .firstOrError()
                    .flatMap { userState ->
                        val continuationCheck: Single<Optional<BookingEffect.BookingContinuation>> =
                                if (userState is UserSession.SessionState.LoggedIn) {
                                    // For a logged-in user, Book becomes ProceedToBooking and a
                                    // Booking continuation needs no further step. Login or
                                    // registration continuations are logged as inconsistent
                                    // because the user is already logged in. All three non-Book
                                    // cases end as an empty Optional.
                                    val continuation: BookingEffect.BookingContinuation? = when (pendingBookingFlow) {
                                        is PendingBookingFlow.Book -> BookingEffect.BookingContinuation.ProceedToBooking(pendingBookingFlow.legId)
                                        is PendingBookingFlow.Continuation.Booking -> null
                                        is PendingBookingFlow.Continuation.AfterLogin -> {
                                            logger.error { "Inconsistent booking continuation $pendingBookingFlow with user state $userState" }
                                            null
                                        }
                                        is PendingBookingFlow.Continuation.AfterRegistration -> {
                                            logger.error { "Inconsistent booking continuation $pendingBookingFlow with user state $userState" }
                                            null
                                        }
                                    }
                                    // toOptional turns a null continuation into an empty Optional.
                                    Single.just(Optional.toOptional(continuation))
                                } else {
                                    // Guests are resolved by agreementService with the journey id
                                    // and flow, as a suspend call on dispatchers.default.
                                    rxSingle(dispatchers.default) { agreementService.resolveGuestContinuation(journeyId, pendingBookingFlow) }
                                }
                        continuationCheck
                    }
                    .flatMap { optionalEffect ->
                        if (optionalEffect.toNullable() is BookingEffect.BookingContinuation.LoginRequired) {
                            // Only LoginRequired is resolved again; every other result, including
                            // an empty one, passes through unchanged.
                            rxSingle(dispatchers.default) { agreementService.resolveContinuation(optionalEffect) }
                        } else {
                            Single.just(optionalEffect)
                        }
                    }

    /**
     * Builds the first Content for a loaded journey: one leg model per leg, a purchase button only
     * for a priced journey without on-demand legs, and the selected map type.
     */
    fun toInitialContent(journey: Journey, isReportProblemEnabled: Boolean): JalbeNixState.Content {
        // Set once any leg is on demand, which disables purchase for the whole journey.
        var hasOnDemandLeg = false
        val legs = journey.legs.map { leg ->
            if (!hasOnDemandLeg && leg.onDemand) {
                hasOnDemandLeg = true
            }
            JalbeNixModel(journey.id, leg)
        }
        // Example: a minPrice amount of 250 with no on-demand leg gives ShowBarcode when
        // walletConfiguration.scanGoSupported is true. Otherwise it gives BuyTicket for the
        // catalog node id, or no button when that id is absent. An amount of 0, no price, or any
        // on-demand leg gives no button.
        val price = journey.fare?.minPrice
        val purchaseOption: JalbeNixState.Content.FareButton? =
                if (!hasOnDemandLeg && price != null && price.amount > 0L) {
                    if (walletConfiguration.scanGoSupported) {
                        JalbeNixState.Content.FareButton.ShowBarcode
                    } else {
                        journey.fare?.catalogNodeId?.let { JalbeNixState.Content.FareButton.BuyTicket(it.toLong()) }
                    }
                } else {
                    null
                }
        // hasProduct checks only for a catalog node, so it can be true while isPurchasable is
        // false, for example for an on-demand journey with a fare.
        val hasProduct = journey.fare?.catalogNodeId != null
        val isPurchasable = !hasOnDemandLeg && price != null && price.amount > 0L
        // runBlocking waits on the calling thread for the stored map type. The reducer calls this
        // for JourneyFound, so the reducer waits too.
        val mapType = runBlocking { mapTypePreference.getSelectedMapType() }
        // The arguments are positional, so their order must match Content's constructor.
        return JalbeNixState.Content(
                journey,
                true,
                mapType,
                null,
                purchaseOption,
                hasProduct,
                isPurchasable,
                null,
                legs,
                isReportProblemEnabled,
                false
        )
    }

    /**
     * Turns a source into exactly one action: JourneyFound on success and JourneyError otherwise.
     * Errors are caught, so the returned Single does not fail.
     */
    fun loadJourney(source: JalbeNixSource): Single<JalbeNixAction> {
        val journeyAction: Single<JalbeNixAction> = when (source) {
            is JalbeNixSource.InitialJourney -> rxSingle(dispatchers.default) {
                // A journey id is looked up in the cache first; only a cache miss fetches journeys
                // from the on-demand repository.
                when (val result = journeyCacheLookupUseCase.findJourneyById(source.journeyId)) {
                    JourneyLookup.LookupResult.NotFound -> Optional.toOptional<Journey>(null)
                    is JourneyLookup.LookupResult.Success -> Optional.toOptional(result.journey)
                }
            }.flatMap { cachedJourney ->
                when (cachedJourney) {
                    is Some -> Single.just<JalbeNixAction>(InternalAction.JourneyFound(cachedJourney.value))
                    None -> rxSingle(dispatchers.default) { onDemandService.fetchJourneys() }
                            .map<JalbeNixAction> { journeysResult ->
                                when (journeysResult) {
                                    is BookingRepository2.JourneysResult.Success -> {
                                        // Among the fetched journeys, the first with the same id
                                        // wins; no match or a failed fetch ends in JourneyError.
                                        val journey = journeysResult.journeys.firstOrNull { it.id == source.journeyId }
                                        if (journey != null) {
                                            InternalAction.JourneyFound(journey)
                                        } else {
                                            logger.warn { "JalbeNixViewModel InitialValues.InitialLegId cache not found" }
                                            InternalAction.JourneyError
                                        }
                                    }
                                    else -> {
                                        logger.warn { "JalbeNixViewModel InitialValues.InitialJourney not found it=$journeysResult" }
                                        InternalAction.JourneyError
                                    }
                                }
                            }
                }
            }.onErrorReturn { throwable ->
                logger.warn(throwable) { "JalbeNixViewModel loadJourney" }
                // Catches failures of the cache and fetch steps, so in practice the outer handler
                // only catches failures from the leg id branch.
                InternalAction.JourneyError
            }
            is JalbeNixSource.InitialLegId -> rxSingle(dispatchers.default) { onDemandService.getLeg(source.legId) }
                    .flatMap { result ->
                        when (result) {
                            is BookingRepository2.JourneyResult.JourneySuccess -> Single.just<JalbeNixAction>(InternalAction.JourneyFound(result.journey))
                            else -> rxSingle(dispatchers.default) {
                                // A leg id is first resolved through getLeg. Any other result
                                // falls back to findJourneyByName with the same leg id, and a
                                // non-Success lookup becomes an empty Optional.
                                Optional.toOptional((journeyCacheLookupUseCase.findJourneyByName(source.legId) as? JourneyLookup.LookupResult.Success)?.journey)
                            }.map<JalbeNixAction> { cachedJourney ->
                                when (cachedJourney) {
                                    is Some -> InternalAction.JourneyFound(cachedJourney.value)
                                    None -> {
                                        logger.warn { "JalbeNixViewModel InitialValues.InitialLegId cachce not found" }
                                        InternalAction.JourneyError
                                    }
                                }
                            }
                        }
                    }
        }
        // Outer catch, so a failure in either branch still becomes JourneyError.
        return journeyAction.onErrorReturn { throwable ->
            logger.warn(throwable) { "JalbeNixViewModel loadJourney stream" }
            InternalAction.JourneyError
        }
    }

    /**
     * Turns one leg's booking lookup into status updates. A missing booking becomes StartBooking
     * or BookingTooAhead from the leg's booking window, failures become error statuses, and each
     * booking a found flow emits maps to a status. BookingTooAhead is followed by one
     * re-evaluation once the window opens.
     */
    fun observeOnDemandStatus(resultAndLeg: BookingLookupResultAndLeg): Observable<InternalAction.OnDemandStatusUpdated> {
        val result = resultAndLeg.result
        val leg = resultAndLeg.leg
        // Callers pass only legs with ids; a null id throws here.
        val legId = requireNotNull(leg.id)
        val statuses: Observable<LegStatus> = when (result) {
            BookingRepository2.ValueResult.ValueEmpty.NotFound -> timeService.getServerTimes()
                    .take(1L)
                    .singleOrError()
                    .map<LegStatus> { serverTime ->
                        val now = Date(serverTime.currentTime)
                        // Example: departure 14:00 with openTimeInSeconds 3600 opens booking at
                        // 13:00. A server time of 12:30 gives BookingTooAhead with true as its day
                        // comparison, since both times fall on the same weekday. A time of 13:10
                        // gives StartBooking, as does a leg with no booking window.
                        val bookingWindow = leg.transitMode.bookingOptions?.openTimeInSeconds
                        val bookableFrom = if (bookingWindow != null) {
                            DateTime(leg.departureTime.toEpochMilli()).minusSeconds(bookingWindow.toLong().toInt()).toDate()
                        } else {
                            null
                        }
                        if (bookableFrom != null && now.before(bookableFrom)) {
                            LegStatus.LegIdStatus.BookingTooAhead(legId, bookableFrom, bookableFrom.dayOfWeek() == now.dayOfWeek())
                        } else {
                            LegStatus.StartBooking(legId)
                        }
                    }
                    .toObservable()
            // FailureFirst and OtherFailure map to Generic, and FailureSecond maps to Network. A
            // later booking click on these statuses fetches the booking again with getBooking.
            BookingRepository2.FailureResult.FailureFirst -> Observable.just<LegStatus>(LegStatus.LegIdStatus.Generic(legId))
            BookingRepository2.FailureResult.FailureSecond -> Observable.just<LegStatus>(LegStatus.LegIdStatus.Network(legId))
            is BookingRepository2.FailureResult.OtherFailure -> Observable.just<LegStatus>(LegStatus.LegIdStatus.Generic(legId))
            is BookingRepository2.ValueResult.ValueSuccess -> result.value
                    .map<Booking, LegStatus> { booking ->
                        when (booking.status) {
                            // Each booking the flow emits maps one-to-one to a status subtype, so
                            // every emission updates the leg.
                            Booking.Status.PROCESSING -> LegStatus.BookingStatus.Processing(booking)
                            Booking.Status.ACCEPTED -> LegStatus.BookingStatus.Accepted(booking)
                            Booking.Status.ARRIVING -> LegStatus.BookingStatus.Arriving(booking)
                            Booking.Status.IN_PROGRESS -> LegStatus.BookingStatus.InProgress(booking)
                            Booking.Status.COMPLETED -> LegStatus.BookingStatus.Completed(booking)
                            Booking.Status.CANCELLED -> LegStatus.BookingStatus.Cancelled(booking)
                        }
                    }
                    .asObservable(dispatchers.default)
        }
        // BookingTooAhead is emitted at once and then checked again a single time. The timer runs
        // from the current server time to the allowed time plus 2 seconds: for example, server
        // time 12:30:00 and allowed time 13:00:00 give 1802 seconds. The window is then recomputed
        // against fresh server time.
        return statuses.flatMap { itineraryStatus ->
            if (itineraryStatus is LegStatus.LegIdStatus.BookingTooAhead) {
                timeService.getServerTimes().take(1L).flatMap { serverTime ->
                    val time = DateTime(serverTime.currentTime)
                    val date = itineraryStatus.timeForBookingAllowed
                    // Re-evaluates a couple of seconds after the booking window opens
                    Observable.timer(
                            (Seconds.secondsBetween(time, DateTime(date)).seconds + 2).toLong(),
                            TimeUnit.SECONDS,
                            Schedulers.computation()
                    ).flatMap { timeService.getServerTimes().take(1L) }.map { latestServerTime ->
                        val now = DateTime(latestServerTime.currentTime)
                        // Same window computation as for NotFound. If the server time still falls
                        // before the window, another BookingTooAhead is emitted, which
                        // scheduleBookingStatusRefresh picks up.
                        val bookingWindow = leg.transitMode.bookingOptions?.openTimeInSeconds
                        val bookableFrom = if (bookingWindow != null) {
                            DateTime(leg.departureTime.toEpochMilli()).minusSeconds(bookingWindow.toLong().toInt()).toDate()
                        } else {
                            null
                        }
                        InternalAction.OnDemandStatusUpdated(
                                if (bookableFrom != null && now.toDate().before(bookableFrom)) {
                                    LegStatus.LegIdStatus.BookingTooAhead(legId, bookableFrom, bookableFrom.dayOfWeek() == now.dayOfWeek)
                                } else {
                                    LegStatus.StartBooking(legId)
                                }
                        )
                    }.startWith(InternalAction.OnDemandStatusUpdated(itineraryStatus))
                }
            } else {
                // Every other status passes through once per emission.
                Observable.just(InternalAction.OnDemandStatusUpdated(itineraryStatus))
            }
        }
    }

    /**
     * Only ObviVio events and loaded journeys are translated. Every other action maps to null.
     */
    private fun obviVioDetailStateActionMapper(action: JalbeNixAction): JourneyEvent? =
            when (action) {
                is JalbeNixAction.ObviVioAction -> action.obviVioAction
                is InternalAction.JourneyFound -> JourneyEvent.JourneyFound(action.journey)
                else -> null
            }

    /**
     * Each child state comes back as an action, so the reducer can store it in Content.
     */
    private fun obviVioDetailResultMapper(state: JourneyState): JalbeNixAction =
            InternalAction.OnObviVioStateUpdated(state)

    /**
     * Child effects are forwarded unchanged inside ObviVioEffectReceived.
     */
    private fun obviVioDetailEffectMapper(effect: JourneyEffect): BookingEffect =
            BookingEffect.ObviVioEffectReceived(effect)

    /**
     * Pairs a lookup result with its leg, so the leg id used for grouping and the leg's booking
     * window stay with the result.
     */
    data class BookingLookupResultAndLeg(
            val leg: JourneyLeg,
            val result: BookingRepository2.ValueResult<Flow<Booking>>
    )

    /**
     * Actions emitted by this view model's lambdas and loaders; each one is matched in the
     * reducer.
     */
    sealed class InternalAction : JalbeNixAction() {

        // Carries the effect that was already sent; in the reducer it clears the loading flag.
        data class AttemptToSendOtpToMsisdnDone(val effect: BookingEffect) : InternalAction()

        // Null when no further step is needed; the reducer then clears pendingBookingFlow.
        data class BookingContinuationCheckComplete(val bookingEffect: BookingEffect.BookingContinuation?) : InternalAction()

        // Emitted on JourneyFound, on Resumed and when a scheduled refresh fires.
        data object CheckBookingStatus : InternalAction()

        data object CheckPossiblePendingBooking : InternalAction()

        data class IsReportProblemEnabledUpdated(val isReportProblemFeatureEnabled: Boolean) : InternalAction()

        data object JourneyError : InternalAction()

        data object JourneyErrorNetwork : InternalAction()

        data class JourneyFound(val journey: Journey) : InternalAction()

        data class OnDemandStatusUpdated(val status: LegStatus) : InternalAction()

        // Nullable because the child machine's state may be null here; the reducer stores it as it
        // is.
        data class OnObviVioStateUpdated(val state: JourneyState?) : InternalAction()

        // Carries the id of the leg that the reducer marks as processing.
        data class StartingBooking(val legId: String) : InternalAction()
    }

    /**
     * Requests an OTP for the given msisdn through the view model's otpService and maps the result
     * to one effect.
     */
    class VerifyMsisdnContinuation(private val viewModel: JalbeNixViewModel, private val msisdn: String) {
        suspend operator fun invoke(): BookingEffect {
            return when (
                viewModel.otpService.requestOtp(
                    OtpRepository.Identifier.Msisdn(PhoneNumber(msisdn)),
                )
            ) {
                // Success reports the msisdn the code was sent to. An invalid identifier gives the
                // delivery-failed effect, throttling gives ErrorEffect with an IOException, a
                // blocked identifier gives the limit effect, and unknown failures give
                // IllegalStateException.
                OtpRepository.OtpResult.Success -> {
                    BookingEffect.OtpMsisdnSentEffect(msisdn)
                }

                is OtpRepository.OtpResult.Failure.InvalidIdentifier -> {
                    BookingEffect.OtpDeliveryFailedEffect
                }

                OtpRepository.OtpResult.Failure.Throttled -> {
                    BookingEffect.ErrorEffect(IOException())
                }

                OtpRepository.OtpResult.Failure.Blocked -> {
                    BookingEffect.OtpLimitReachedEffect
                }

                is OtpRepository.OtpResult.Failure.UnknownFailure -> {
                    BookingEffect.ErrorEffect(IllegalStateException())
                }
            }
        }
    }
}
