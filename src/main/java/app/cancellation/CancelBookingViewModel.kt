/*
 * Runs a cancel-booking screen as a state machine. The initial LoadingResponse event goes into a
 * ReducerStore, which passes every event through a pure reducer and also feeds the stream to two
 * epics. The load epic fetches the booking, pairs it with the latest server time and emits Loaded
 * or Error. The cancel epic acts on submit clicks only while a reason is selected, calls
 * cancelBooking and emits Cancelled or Error. Both epics push one-shot CancelEffect values to
 * effects, while State only tracks loading, reasons, selection, comments and inactivity.
 */
package app.cancellation

import app.coroutines.DispatcherSet
import app.journey.display.isTimedOut
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import app.time.ServerTime
import app.time.ServerTimeProvider
import booking2.Booking
import cancellation.CancellationReasonItemModel
import io.reactivex.Observable
import kotlinx.coroutines.rx2.rxSingle
import ondemand2.BookingRepository2
import ondemand2.ProcessResultNone

class CancelBookingViewModel(
        private val onDemandService: BookingRepository2,
        private val bookingId: String,
        private val timeService: ServerTimeProvider,
        private val dispatchers: DispatcherSet
) : StateMachineViewModel<State, CancelEvent, CancelEffect>() {

    /**
     * Bound references to the two epics. They are declared above store because Kotlin initialises
     * properties in order, so they must exist when the array below is built.
     */
    private val bookingEffect = ::loadBookingEpic
    private val cancelEffect = ::cancelBookingEpic

    /**
     * This event is the one loadBookingEpic listens for, so it starts the first booking fetch; the
     * reducer leaves state unchanged for it.
     */
    override fun initialAction() = CancelEvent.CancelResponse.LoadResponse.LoadingResponse
    private val store = BookingReducer(::createInitialState, sideEffectArray = arrayOf(bookingEffect, cancelEffect))
    override fun stateFlow() = store

    class BookingReducer(
            initialState: () -> State,
            sideEffectArray: Array<(Observable<CancelEvent>, () -> State) -> Observable<out CancelEvent>>
    ) : ReducerStore<State, CancelEvent>(initialState, *sideEffectArray) {
        /**
         * Maps each event to a new State without side effects. Work triggered by an event happens
         * in the epics.
         */
        override fun reducer(state: State, action: CancelEvent) = when (action) {
            is CancelEvent.CancelResponse.LoadResponse.LoadingResponse -> {
                state
            }
            is CancelEvent.CancelResponse.LoadResponse.Loaded -> {
                // Each raw reason is wrapped in an item model, and loading is cleared. The
                // selection flags come from CancellationReasonItemModel's defaults.
                state.copy(
                        loading = false,
                        cancellationReasons = action.cancellationReasons.map {
                            CancellationReasonItemModel(reason = it)
                        },
                        isInactiveBooking = action.isInactiveBooking
                )

            }
            is CancelEvent.CancelResponse.LoadResponse.IdleResponse -> {
                // IdleResponse is the startWith value of loadBookingRequest, so loading is true
                // while the fetch is in flight.
                state.copy(
                        loading = true
                )
            }
            is CancelEvent.CancelResponse.LoadResponse.Error -> {
                state.copy(
                        loading = false
                )

            }
            is CancelEvent.ReasonClicked -> {
                // Toggles the clicked reason and clears all the others, so at most one type stays
                // selected. Example: A selected, B not; clicking B gives A false, B true,
                // submitEnabled true; clicking A instead gives both false, submitEnabled false. A
                // type that matches no item leaves selected false.
                var selected = false
                state.copy(
                        cancellationReasons = state.cancellationReasons.map { cancellationReasonItemModel ->
                            if (cancellationReasonItemModel.reason.type == action.cancellationReasonType) {
                                selected = !cancellationReasonItemModel.isSelected
                                cancellationReasonItemModel.copy(isSelected = selected)
                            } else {
                                cancellationReasonItemModel.copy(isSelected = false)
                            }
                        },
                        submitEnabled = selected
                )
            }
            is CancelEvent.UpdateComments -> {
                // Stored as given. Comments stay null until the first update, and the cancel
                // request turns null into an empty string.
                state.copy(comments = action.comments)
            }
            is CancelEvent.SubmitClicked -> {
                // No state change; cancelBookingEpic performs the submission.
                state
            }
            is CancelEvent.CancelResponse.EffectResponse.Error -> {
                state.copy(loading = false)
            }
            is CancelEvent.CancelResponse.EffectResponse.DismissedResponse -> {
                // DismissedResponse is emitted first by cancelBookingRequest, so loading is true
                // while the cancel call runs.
                state.copy(loading = true)
            }
            is CancelEvent.CancelResponse.EffectResponse.Cancelled -> {
                state.copy(loading = false)
            }
        }
    }

    /**
     * Only SubmitClicked passes, and only while submitEnabled is true. switchMap drops an
     * unfinished request when a newer click arrives. Each response's effect is forwarded before
     * the event reaches the reducer.
     */
    private fun cancelBookingEpic(actions: Observable<CancelEvent>, state: () -> State): Observable<out CancelEvent> {
        return actions
                .ofType(CancelEvent.SubmitClicked::class.java)
                .filter { canCancel(state) }
                .switchMap { cancelBookingRequest(state) }
                .doOnNext { handleCancelEffect(it) }
    }

    /**
     * Reads the state at click time, not when the epic was built.
     */
    private fun canCancel(state: () -> State) = state().submitEnabled

    private fun cancelBookingRequest(state: () -> State): Observable<CancelEvent.CancelResponse.EffectResponse> {
        // The repository call runs on the default dispatcher, and the Single is turned into an
        // Observable that starts with DismissedResponse.
        return rxSingle(dispatchers.default) {
            // submitEnabled becomes true only on a click that leaves a reason selected. If none is
            // selected here, requireNotNull throws IllegalArgumentException and the Single fails.
            val selectedReason = requireNotNull(state().cancellationReasons.firstOrNull { it.isSelected })

            onDemandService.cancelBooking(
                    bookingId,
                    selectedReason.reason,
                    state().comments.orEmpty()
            )
        }
                .toObservable()
                .map { toCancelAction(it) }
                .startWith(CancelEvent.CancelResponse.EffectResponse.DismissedResponse)
    }

    /**
     * ProcessResultDone gives a confirm effect. FailureFirst and FailureSecond give the message
     * snackbar. OtherFailure and ProcessResultNone give the error snackbar.
     */
    private fun toCancelAction(result: BookingRepository2.ProcessResult): CancelEvent.CancelResponse.EffectResponse {
        return when (result) {
            BookingRepository2.ProcessResult.ProcessResultDone -> {
                CancelEvent.CancelResponse.EffectResponse.Cancelled(effect = CancelEffect.ConfirmEffect)
            }
            BookingRepository2.FailureResult.FailureFirst,
            BookingRepository2.FailureResult.FailureSecond -> {
                CancelEvent.CancelResponse.EffectResponse.Error(effect = CancelEffect.SnackbarEffect.MessageSnackbarEffect)
            }
            is BookingRepository2.FailureResult.OtherFailure,
            ProcessResultNone -> {
                CancelEvent.CancelResponse.EffectResponse.Error(effect = CancelEffect.SnackbarEffect.ErrorSnackbarEffect)
            }
        }
    }

    /**
     * Sends the effect carried by Cancelled or Error to effects; DismissedResponse carries none.
     */
    private fun handleCancelEffect(effectResponse: CancelEvent.CancelResponse.EffectResponse) {
        when (effectResponse) {
            is CancelEvent.CancelResponse.EffectResponse.DismissedResponse -> {
                // no effect
            }
            is CancelEvent.CancelResponse.EffectResponse.Cancelled -> {
                effects.accept(effectResponse.effect)
            }
            is CancelEvent.CancelResponse.EffectResponse.Error -> {
                effects.accept(effectResponse.effect)
            }
        }
    }

    /**
     * Triggered by LoadingResponse; the state supplier is not used here.
     */
    private fun loadBookingEpic(actions: Observable<CancelEvent>, state: () -> State): Observable<out CancelEvent> {
        return actions
                .ofType(CancelEvent.CancelResponse.LoadResponse.LoadingResponse::class.java)
                .switchMap { loadBookingRequest() }
                .doOnNext { handleLoadEffect(it) }
    }

    /**
     * withLatestFrom pairs the booking result with the most recent server time. Under RxJava
     * rules, a result that arrives before serverTimes has emitted is dropped, and only
     * IdleResponse reaches the store.
     */
    private fun loadBookingRequest(): Observable<CancelEvent.CancelResponse.LoadResponse> {
        return rxSingle(dispatchers.default) {
            onDemandService.getBooking(bookingId)
        }
                .toObservable()
                .withLatestFrom(timeService.serverTimes) { bookingResult, serverTime -> bookingResult to serverTime }
                .map { toLoadAction(it) }
                .startWith(CancelEvent.CancelResponse.LoadResponse.IdleResponse)
    }

    private fun toLoadAction(resultPair: Pair<BookingRepository2.ValueResult<Booking>, ServerTime>): CancelEvent.CancelResponse.LoadResponse {
        val bookingResult = resultPair.first
        val serverTime = resultPair.second

        return when (bookingResult) {
            is BookingRepository2.ValueResult.ValueSuccess -> {
                val booking = bookingResult.value
                // A booking leg whose transit mode has no bookingOptions makes requireNotNull
                // throw inside map, and that errors the stream instead of producing an Error
                // event.
                val cancellationReasons = requireNotNull(booking.bookingLeg().transitMode.bookingOptions).cancelReasons
                // isInactiveBooking is whether the booking has timed out at the paired server
                // time.
                CancelEvent.CancelResponse.LoadResponse.Loaded(
                        cancellationReasons,
                        isInactiveBooking = booking.isTimedOut(serverTime)
                )
            }
            // Known failures show the message snackbar. OtherFailure and NotFound fall through to
            // the generic error snackbar.
            BookingRepository2.FailureResult.FailureFirst,
            BookingRepository2.FailureResult.FailureSecond -> {
                CancelEvent.CancelResponse.LoadResponse.Error(effect = CancelEffect.SnackbarEffect.MessageSnackbarEffect)
            }
            is BookingRepository2.FailureResult.OtherFailure,
            BookingRepository2.ValueResult.ValueEmpty.NotFound -> {
                CancelEvent.CancelResponse.LoadResponse.Error(effect = CancelEffect.SnackbarEffect.ErrorSnackbarEffect)
            }
        }
    }

    /**
     * Only Error triggers an effect; the other load responses affect state through the reducer
     * alone.
     */
    private fun handleLoadEffect(loadResponse: CancelEvent.CancelResponse.LoadResponse) {
        when (loadResponse) {
            is CancelEvent.CancelResponse.LoadResponse.IdleResponse -> {
                // no effect
            }
            is CancelEvent.CancelResponse.LoadResponse.LoadingResponse -> {
                // no effect
            }
            // No effect outside reducer in this action
            is CancelEvent.CancelResponse.LoadResponse.Loaded -> Unit
            is CancelEvent.CancelResponse.LoadResponse.Error -> {
                effects.accept(loadResponse.effect)
            }
        }
    }

    /**
     * Nothing is loaded and submit is off at the start. isInactiveBooking stays null until a
     * Loaded event sets it.
     */
    private fun createInitialState(): State {
        return State(
                loading = false,
                cancellationReasons = emptyList(),
                submitEnabled = false,
                comments = null,
                isInactiveBooking = null
        )
    }
}
