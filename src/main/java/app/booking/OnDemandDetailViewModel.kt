/*
 * Runs a booking detail screen as a reducer-driven state machine. The ViewAppearedAction starts
 * streams that turn repository data, push ETA updates and server times into internal actions.
 * loadingReducer pairs the latest booking with the latest server time to move the state from
 * Loading to Content. Vehicle tracking follows the vehicle id carried by booking updates. One-off
 * effects such as navigation, calling and cancellation notices go through effects rather than
 * state, and a MapFailure state ignores every later action.
 */
package app.booking

import app.booking.updates.BookingUpdate
import app.booking.updates.BookingUpdateSource
import app.coroutines.DispatcherSet
import app.location.AppUpdateFlow
import app.location.LocationPrompt
import app.map4.LatLng2 as LatLng
import app.map5.MapTypeRepository
import app.mvi.StateMachineViewModel
import app.ondemand5.OnDemandDetails
import app.ondemand5.OnDemandVehicleUiModel
import com.gojuno.koptional.rxjava2.filterSome
import com.gojuno.koptional.toOptional
import app.store.ReducerStore
import app.time.ServerTime
import app.time.ServerTimeProvider
import app.vehicle2.OnDemandVehicleUpdate
import booking2.Booking
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.ofType
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.rxObservable
import ondemand2.BookingRepository2 as BookingRepository

class OnDemandDetailViewModel(
    private val bookingId: String,
    private val defaultLatLng: LatLng,
    private val onDemandService: BookingRepository,
    private val onDemandPushService: BookingUpdateSource,
    private val timeService: ServerTimeProvider,
    private val locationSettingsManager: AppUpdateFlow,
    private val dispatchers: DispatcherSet,
    private val mapTypePreference: MapTypeRepository
) : StateMachineViewModel<BookingMapState, BookingRequest, BookingEvent>() {
    /**
     * The location, booking, ETA and server-time streams all wait for this action, so nothing
     * loads until it is dispatched.
     */
    override fun initialAction(): BookingRequest = ViewModelAction.ViewAppearedAction

    // Asks once for the location settings and reports when they were granted.
    private val locationCheckReducer: (Observable<BookingRequest>, () -> BookingMapState) -> Observable<out BookingRequest> =
        { actions, state ->
            actions.ofType<ViewModelAction.ViewAppearedAction>()
                .take(1)
                .switchMap { locationSettingsManager.observeLocationState(true) }
                .filter { it == LocationPrompt.SUCCESS }
                .doOnNext { effects.accept(BookingEvent.UserLocationEnabled) }
                .ignoreElements()
                .toObservable<BookingRequest>()
        }

    /**
     * Emits a single InitialBookingLoadFailure when the repository returns an empty result, or one
     * BookingUpdate per booking emission on success; switchMap cancels the previous collection if
     * the view appears again.
     */
    private val bookingStateReducer: (Observable<BookingRequest>, () -> BookingMapState) -> Observable<out BookingRequest> =
        { actions, state ->
            actions.ofType<ViewModelAction.ViewAppearedAction>()
                .switchMap {
                    rxObservable<BookingRequest>(dispatchers.default) {
                        when (val result = onDemandService.observeBooking(bookingId)) {
                            is BookingRepository.ValueResult.ValueEmpty -> {
                                // The block ends after this send, so the inner observable
                                // completes and no booking updates follow a failure.
                                send(ViewModelAction.InitialBookingLoadFailure(result))
                            }
                            is BookingRepository.ValueResult.ValueSuccess -> {
                                // collectLatest suspends for the life of the booking flow, keeping
                                // this inner observable open.
                                result.value.collectLatest { booking ->
                                    send(ViewModelAction.BookingUpdate(booking))
                                }
                            }
                        }
                    }
                }
        }

    // Reloads the booking whenever a push reports a changed ETA.
    private val etaReducer: (Observable<BookingRequest>, () -> BookingMapState) -> Observable<out BookingRequest> =
        { actions, state ->
            actions.ofType<ViewModelAction.ViewAppearedAction>()
                .switchMap {
                    rxObservable<BookingRequest>(dispatchers.default) {
                        // Each ETA push triggers a fresh getBooking call; failed lookups are
                        // dropped silently, and successes re-enter the pipeline as BookingUpdate.
                        onDemandPushService.updates
                            .filterIsInstance<BookingUpdate.EtaUpdate>()
                            .map { onDemandService.getBooking(bookingId) }
                            .filterIsInstance<BookingRepository.ValueResult.ValueSuccess<Booking>>()
                            .collectLatest { send(ViewModelAction.BookingUpdate(it.value)) }
                    }
                }
        }

    /**
     * Skips bookings without a vehicle or vehicle id, and distinctUntilChanged avoids
     * resubscribing for the same id; for ids A, A, (none), B it subscribes to A once and then
     * switches to B.
     */
    private val vehicleReducer: (Observable<BookingRequest>, () -> BookingMapState) -> Observable<out BookingRequest> =
        { actions, state ->
            actions.ofType<ViewModelAction.BookingUpdate>()
                .map { it.booking.vehicle.toOptional() }
                .filterSome()
                .map { it.id.toOptional() }
                .filterSome()
                .distinctUntilChanged()
                .switchMap { vehicleId ->
                    rxObservable<BookingRequest>(dispatchers.default) {
                        // The reducer applies VehicleUpdate only in Content, so vehicle emissions
                        // that arrive while Loading are lost.
                        onDemandService.observeVehicle(vehicleId)
                            .collectLatest { send(ViewModelAction.VehicleUpdate(it)) }
                    }
                }
        }

    /**
     * The reducer ignores ServerTimeUpdate on its own; these times only matter through
     * loadingReducer's combineLatest.
     */
    private val serverTimeReducer: (Observable<BookingRequest>, () -> BookingMapState) -> Observable<out BookingRequest> =
        { actions, state ->
            actions.ofType<ViewModelAction.ViewAppearedAction>()
                .switchMap { timeService.serverTimes }
                .map { ViewModelAction.ServerTimeUpdate(it) }
        }

    /**
     * Emits no actions, only the navigation effect, so the reducer itself leaves the state
     * unchanged on RequestCancel.
     */
    private val bookingClosedReducer: (Observable<BookingRequest>, () -> BookingMapState) -> Observable<out BookingRequest> =
        { actions, state ->
            actions.ofType<BookingRequest.RequestCancel>()
                .doOnNext { effects.accept(BookingEvent.NavigateToCancel(bookingId)) }
                .ignoreElements()
                .toObservable<BookingRequest>()
        }

    // Combines the latest booking with the latest server time into one content update.
    private val loadingReducer: (Observable<BookingRequest>, () -> BookingMapState) -> Observable<out BookingRequest> =
        { actions, state ->
            Observables.combineLatest(
                actions.ofType<ViewModelAction.BookingUpdate>()
                    .distinctUntilChanged()
                    .doOnNext { update ->
                        if (update.booking.status == Booking.Status.CANCELLED) {
                            // This runs before combineLatest, so the cancellation event fires even
                            // if no server time has arrived yet; consecutive equal BookingUpdate
                            // values are dropped first, so a repeated identical cancelled booking
                            // does not fire it twice.
                            val transitMode = update.booking.bookingLeg().transitMode
                            effects.accept(BookingEvent.BookingCancelled(update.booking.cancellationCause, transitMode))
                        }
                    },
                actions.ofType<ViewModelAction.ServerTimeUpdate>()
            ).map { (bookingUpdate, serverTimeUpdate) ->
                ViewModelAction.AggregateContentLoadingAction(bookingUpdate.booking, serverTimeUpdate.time)
            }
        }

    /**
     * The initial state blocks the calling thread with runBlocking until the selected map type is
     * read, then starts in Loading at defaultLatLng.
     */
    private val stateMachine:
            ReducerStore<BookingMapState, BookingRequest> =
        object: ReducerStore<BookingMapState, BookingRequest>(
            { BookingMapState.Loading(runBlocking { mapTypePreference.getSelectedMapType() }, defaultLatLng) },
            locationCheckReducer,
            bookingStateReducer,
            etaReducer,
            vehicleReducer,
            serverTimeReducer,
            loadingReducer,
            bookingClosedReducer
        ) {
            // Apart from the call-phone effect, this is a pure state transition, and every when
            // over actions lists each action explicitly.
            override fun reducer(state: BookingMapState, action: BookingRequest): BookingMapState =
                when(state) {
                    is BookingMapState.Loading -> {
                        when(action) {
                            // In Loading, only a load failure or an aggregated booking-plus-time
                            // action changes the state.
                            ViewModelAction.ViewAppearedAction -> state
                            is ViewModelAction.InitialBookingLoadFailure -> when(action.reason) {
                                // NotFound keeps the booking id for the failure screen; every
                                // failure state carries the current map type forward.
                                BookingRepository.ValueResult.ValueEmpty.NotFound -> BookingMapState.MapFailure.BookingNotFound(bookingId, state.mapType)
                                BookingRepository.FailureResult.FailureFirst -> BookingMapState.MapFailure.Network(state.mapType)
                                BookingRepository.FailureResult.FailureSecond -> BookingMapState.MapFailure.Network(state.mapType)
                                is BookingRepository.FailureResult.OtherFailure -> {
                                    BookingMapState.MapFailure.Generic(state.mapType)
                                }
                            }
                            // Navigation for a cancel request is handled by bookingClosedReducer,
                            // so the state stays unchanged in every branch.
                            BookingRequest.RequestCancel -> state
                            // With no booking details yet, there is no phone number to call.
                            BookingRequest.RequestCallPhone -> state
                            is ViewModelAction.BookingUpdate -> state
                            is ViewModelAction.AggregateContentLoadingAction -> {
                                // vehicleData starts as null and is only filled by a VehicleUpdate
                                // that arrives after this transition.
                                BookingMapState.Content(
                                    vehicleData = null,
                                    details = OnDemandDetails.create(action.booking),
                                    serverTime = action.time,
                                    mapType = state.mapType
                                )
                            }
                            is ViewModelAction.ServerTimeUpdate -> state
                            is ViewModelAction.VehicleUpdate -> state
                        }
                    }
                    is BookingMapState.Content -> {
                        when(action) {
                            ViewModelAction.ViewAppearedAction -> state
                            is ViewModelAction.InitialBookingLoadFailure -> state
                            BookingRequest.RequestCancel -> state
                            is ViewModelAction.BookingUpdate -> state
                            // Reads the phone number from the booking already held in Content, not
                            // from a fresh fetch.
                            BookingRequest.RequestCallPhone -> {
                                // if there is no phone don't do anything
                                state.details.booking.phoneNumber?.let {
                                    effects.accept(BookingEvent.CallPhone(it))
                                }

                                state
                            }
                            is ViewModelAction.VehicleUpdate -> {
                                // Only the vehicle part changes; details and serverTime stay as
                                // they were.
                                state.copy(vehicleData = OnDemandVehicleUiModel.create(action.vehicleUpdate))
                            }
                            is ViewModelAction.AggregateContentLoadingAction -> {
                                // vehicleData is kept, so after a vehicle change the old vehicle
                                // stays shown until the new vehicle stream emits.
                                state.copy(
                                    details = OnDemandDetails.create(action.booking),
                                    serverTime = action.time
                                )
                            }
                            is ViewModelAction.ServerTimeUpdate -> state
                        }
                    }
                    is BookingMapState.MapFailure -> state
                }
        }.also { it.stateListener = logger::debug }

    /**
     * Exposes the reducer store as this view model's state source.
     */
    override fun stateFlow() = stateMachine

    /**
     * Internal actions produced by the reducer streams, as opposed to user requests such as
     * RequestCancel and RequestCallPhone.
     */
    sealed class ViewModelAction: BookingRequest {
        /**
         * Produced only by loadingReducer, once both a booking and a server time have been seen.
         */
        data class AggregateContentLoadingAction(
            val booking: Booking,
            val time: ServerTime
        ): ViewModelAction()

        /**
         * Produced by both bookingStateReducer and etaReducer, and consumed by loadingReducer and
         * vehicleReducer.
         */
        data class BookingUpdate(val booking: Booking): ViewModelAction()

        /**
         * A singleton, so the reducer's when matches it without an is check.
         */
        object ViewAppearedAction : ViewModelAction()

        /**
         * The type limits the reason to the repository's empty-result family, which the Loading
         * branch maps to a failure state.
         */
        data class InitialBookingLoadFailure(val reason: BookingRepository.ValueResult.ValueEmpty<*>): ViewModelAction()

        /**
         * Carries each server time from timeService into the combineLatest in loadingReducer.
         */
        data class ServerTimeUpdate(val time: ServerTime): ViewModelAction()

        /**
         * Wraps one raw vehicle emission, which Content turns into a UI model.
         */
        data class VehicleUpdate(val vehicleUpdate: OnDemandVehicleUpdate): ViewModelAction()
    }
}
