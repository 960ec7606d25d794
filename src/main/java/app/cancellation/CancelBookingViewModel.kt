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
) : StateMachineViewModel<CancelViewState, CancelEvent, CancelEffect>() {

    private val bookingEffect = ::loadBookingEpic
    private val cancelEffect = ::cancelBookingEpic

    /**
     * Dispatched at start, so loadBookingEpic fetches the booking without user action.
     */
    override val initialAction = CancelEvent.CancelResponse.LoadResponse.LoadingResponse
    override val stateFlow = BookingReducer(::createInitialState, sideEffectArray = arrayOf(bookingEffect, cancelEffect))

    class BookingReducer(
            initialState: () -> CancelViewState,
            sideEffectArray: Array<(Observable<CancelEvent>, () -> CancelViewState) -> Observable<out CancelEvent>>
    ) : ReducerStore<CancelViewState, CancelEvent>(initialState, sideEffectArray = sideEffectArray) {
        override fun reducer(state: CancelViewState, action: CancelEvent) = when (action) {
            is CancelEvent.CancelResponse.LoadResponse.LoadingResponse -> {
                // Only triggers loadBookingEpic; the IdleResponse it starts with sets loading.
                state
            }
            is CancelEvent.CancelResponse.LoadResponse.LoadedResponse -> {
                state.copy(
                        loading = false,
                        cancellationReasons = action.cancellationReasons.map {
                            CancellationReasonItemModel(reason = it)
                        },
                        isInactiveBooking = action.isInactiveBooking
                )

            }
            is CancelEvent.CancelResponse.LoadResponse.IdleResponse -> {
                state.copy(
                        loading = true
                )
            }
            is CancelEvent.CancelResponse.LoadResponse.LoadErrorResponse -> {
                state.copy(
                        loading = false
                )

            }
            is CancelEvent.ReasonClickedEvent -> {
                // Set inside map for the clicked reason only. An unknown type leaves every reason
                // deselected and submit disabled.
                var selected = false
                state.copy(
                        cancellationReasons = state.cancellationReasons.map { cancellationReasonItemModel ->
                            if (cancellationReasonItemModel.reason.type == action.cancellationReasonType) {
                                // Clicking the selected reason deselects it. With A selected:
                                // clicking A gives none selected and submit off; clicking B
                                // selects B, clears A, and enables submit.
                                selected = !cancellationReasonItemModel.isSelected
                                cancellationReasonItemModel.copy(isSelected = selected)
                            } else {
                                cancellationReasonItemModel.copy(isSelected = false)
                            }
                        },
                        submitEnabled = selected
                )
            }
            is CancelEvent.UpdateCommentsEvent -> {
                state.copy(comments = action.comments)
            }
            is CancelEvent.SubmitClicked -> {
                state
            }
            is CancelEvent.CancelResponse.EffectResponse.ErrorResponse2 -> {
                state.copy(loading = false)
            }
            is CancelEvent.CancelResponse.EffectResponse.DismissedResponse -> {
                // Emitted first by cancelBookingRequest, so loading shows while the cancel call
                // runs.
                state.copy(loading = true)
            }
            is CancelEvent.CancelResponse.EffectResponse.CancelledResponse -> {
                state.copy(loading = false)
            }
        }
    }

    private fun cancelBookingEpic(actions: Observable<CancelEvent>, state: () -> CancelViewState): Observable<out CancelEvent> {
        return actions
                .ofType(CancelEvent.SubmitClicked::class.java)
                .filter { canCancel(state) }
                .switchMap { cancelBookingRequest(state) }
                .doOnNext { handleCancelEffect(it) }
    }

    private fun canCancel(state: () -> CancelViewState) = state().submitEnabled

    private fun cancelBookingRequest(state: () -> CancelViewState): Observable<CancelEvent.CancelResponse.EffectResponse> {
        return rxSingle(dispatchers.default) {
            // Reads state when the request runs, not when submit was clicked. Throws
            // IllegalArgumentException if no reason is selected by then.
            val selectedReason = requireNotNull(state().cancellationReasons.firstOrNull { it.isSelected })

            onDemandService.cancelBooking(
                    bookingId,
                    selectedReason.reason,
                    state().comments
            )
        }
                .toObservable()
                .map { toCancelAction(it) }
                .startWith(CancelEvent.CancelResponse.EffectResponse.DismissedResponse)
    }

    /**
     * FailureFirst and FailureSecond map to MessageEffect. Other failures and ProcessResultNone
     * map to ErrorEffect.
     */
    private fun toCancelAction(result: BookingRepository2.ProcessResult): CancelEvent.CancelResponse.EffectResponse {
        return when (result) {
            BookingRepository2.ProcessResult.ProcessResultDone -> {
                CancelEvent.CancelResponse.EffectResponse.CancelledResponse(effect = CancelEffect.ConfirmEffect)
            }
            BookingRepository2.FailureResult.FailureFirst,
            BookingRepository2.FailureResult.FailureSecond -> {
                CancelEvent.CancelResponse.EffectResponse.ErrorResponse2(effect = CancelEffect.Failure.MessageEffect)
            }
            is BookingRepository2.FailureResult.OtherFailure,
            ProcessResultNone -> {
                CancelEvent.CancelResponse.EffectResponse.ErrorResponse2(effect = CancelEffect.Failure.ErrorEffect)
            }
        }
    }

    /**
     * Only the final result sends a one-shot effect. The leading DismissedResponse only changes
     * loading.
     */
    private fun handleCancelEffect(effectResponse: CancelEvent.CancelResponse.EffectResponse) {
        when (effectResponse) {
            is CancelEvent.CancelResponse.EffectResponse.DismissedResponse -> {
                // no effect
            }
            is CancelEvent.CancelResponse.EffectResponse.CancelledResponse -> {
                effects.accept(effectResponse.effect)
            }
            is CancelEvent.CancelResponse.EffectResponse.ErrorResponse2 -> {
                effects.accept(effectResponse.effect)
            }
        }
    }

    private fun loadBookingEpic(actions: Observable<CancelEvent>, state: () -> CancelViewState): Observable<out CancelEvent> {
        return actions
                .ofType(CancelEvent.CancelResponse.LoadResponse.LoadingResponse::class.java)
                .switchMap { loadBookingRequest() }
                .doOnNext { handleLoadEffect(it) }
    }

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
                val cancellationReasons = booking.passengerSpecs
                CancelEvent.CancelResponse.LoadResponse.LoadedResponse(
                        cancellationReasons,
                        isInactiveBooking = isTimedOut(booking, serverTime)
                )
            }
            BookingRepository2.FailureResult.FailureFirst,
            BookingRepository2.FailureResult.FailureSecond -> {
                CancelEvent.CancelResponse.LoadResponse.LoadErrorResponse(effect = CancelEffect.Failure.MessageEffect)
            }
            is BookingRepository2.FailureResult.OtherFailure,
            BookingRepository2.ValueResult.Absent.ValueEmpty -> {
                CancelEvent.CancelResponse.LoadResponse.LoadErrorResponse(effect = CancelEffect.Failure.ErrorEffect)
            }
        }
    }

    /**
     * Only load failures send an effect. The other responses act through the reducer alone.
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
            is CancelEvent.CancelResponse.LoadResponse.LoadedResponse -> Unit
            is CancelEvent.CancelResponse.LoadResponse.LoadErrorResponse -> {
                effects.accept(loadResponse.effect)
            }
        }
    }

    /**
     * isInactiveBooking stays null and comments stay null until a booking loads or the user types.
     */
    private fun createInitialState(): CancelViewState {
        return CancelViewState(
                loading = false,
                cancellationReasons = emptyList(),
                submitEnabled = false,
                comments = null,
                isInactiveBooking = null
        )
    }
}
