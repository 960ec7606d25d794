/*
 * Drives a scheduling screen for one booking as a state machine. The initial ObserveBooking action
 * starts a repository subscription. That subscription turns each booking emission into a
 * BookingUpdate action, or into a load-failure action plus a BookingNotFound effect. The reducer
 * keeps only the latest booking in a Content state. A separate side-effect stream pairs each
 * distinct update with the latest server time and emits cancellation or vehicle-scheduled effects.
 */
package ondemand

import app.coroutines.DispatcherSet
import app.journey.display.isTimedOut
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import app.time.ServerTimeProvider
import booking2.Booking
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.rx2.rxObservable
import ondemand2.BookingRepository2 as BookingRepository

internal class OnDemandSchedulingViewModel(
    private val bookingId: String,
    private val onDemandService: BookingRepository,
    private val timeService: ServerTimeProvider,
    private val dispatchers: DispatcherSet
) : StateMachineViewModel<ViewState, ViewEvent, Effect>() {

    /**
     * Only ObserveBooking triggers the subscription below, so this initial action is what starts
     * loading the booking.
     */
    override fun initialAction(): ViewEvent = SchedulingAction.ObserveBooking

    private val observeBookingStateUpdated: (Observable<ViewEvent>, () -> ViewState) -> Observable<out ViewEvent> =
        { actions, state ->
            actions.ofType<SchedulingAction.ObserveBooking>()
                .switchMap {
                    // switchMap disposes the previous rxObservable when another ObserveBooking
                    // arrives, so only one repository subscription stays live.
                    rxObservable<ViewEvent>(dispatchers.default) {
                        // For a success, collectLatest keeps this producer suspended while the
                        // flow lives, sending one BookingUpdate per booking until the flow ends or
                        // switchMap cancels it.
                        when (val result = onDemandService.observeBooking(bookingId)) {
                            is BookingRepository.FailureResult, BookingRepository.ValueResult.ValueEmpty.NotFound -> {
                                // Failure and NotFound both send a failure action, which makes the
                                // reducer clear the booking, and also emit BookingNotFound as a
                                // one-off effect.
                                logger.warn { "Could not find booking with ID: $bookingId" }
                                send(SchedulingAction.InitialBookingLoadFailure(result))
                                effects.accept(Effect.BookingNotFound)
                            }
                            is BookingRepository.ValueResult.ValueSuccess ->
                                (result.value as Flow<Booking>).collectLatest { booking ->
                                    send(SchedulingAction.BookingUpdate(booking))
                                }
                        }
                    }
                }
        }

    /**
     * Never feeds actions to the reducer because of ignoreElements. distinctUntilChanged drops
     * consecutive BookingUpdates with equal bookings. withLatestFrom drops any update that arrives
     * before the first server time.
     */
    private val bookingUpdateEffects: (Observable<ViewEvent>, () -> ViewState) -> Observable<out ViewEvent> =
        { actions, _ ->
            val bookingUpdates = actions.ofType<SchedulingAction.BookingUpdate>()
                .distinctUntilChanged()
            bookingUpdates.withLatestFrom(timeService.serverTimes) { action, serverTime ->
                Pair(action, serverTime)
            }
                .doOnNext { (bookingUpdate, serverTime) ->
                    when (bookingUpdate.booking.status) {
                        // No effect is emitted while the booking is still processing.
                        Booking.Status.PROCESSING -> Unit
                        Booking.Status.CANCELLED -> effects.accept(
                            Effect.BookingCancelled(
                                cause = bookingUpdate.booking.cancellationCause,
                                transitMode = bookingUpdate.booking.bookingLeg().transitMode
                            )
                        )
                        // For these statuses, isTimedOut against the paired server time sets
                        // futureUpcomingTrip.
                        Booking.Status.ACCEPTED,
                        Booking.Status.IN_PROGRESS,
                        Booking.Status.ARRIVING,
                        Booking.Status.COMPLETED -> {
                            val isTimeOut = bookingUpdate.booking
                                .isTimedOut(serverTime)
                            effects.accept(
                                Effect.VehicleScheduled(
                                    booking = bookingUpdate.booking,
                                    futureUpcomingTrip = isTimeOut
                                )
                            )
                        }
                    }
                }
                .ignoreElements()
                .toObservable<ViewEvent>()
        }

    /**
     * Starts from Content with no booking and merges both streams' actions. BookingUpdate replaces
     * the booking, a load failure resets it to null, and ObserveBooking keeps the state. Any other
     * state or action throws. logger::debug is installed as the stateListener.
     */
    private val reducer: ReducerStore<ViewState, ViewEvent> =
        object : ReducerStore<ViewState, ViewEvent>(
            { ViewState.Content(booking = null) },
            observeBookingStateUpdated,
            bookingUpdateEffects
        ) {
            override fun reducer(state: ViewState, action: ViewEvent): ViewState =
                when (state) {
                    is ViewState.Content -> when (action) {
                        is SchedulingAction.BookingUpdate -> ViewState.Content(booking = action.booking)
                        SchedulingAction.ObserveBooking -> state
                        is SchedulingAction.InitialBookingLoadFailure -> ViewState.Content(booking = null)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
        }.apply { stateListener = logger::debug }

    override fun stateFlow() = reducer

    /**
     * Data-class equality of BookingUpdate compares the booking, which is what
     * distinctUntilChanged relies on.
     */
    sealed class SchedulingAction : ViewEvent {
        data object ObserveBooking : SchedulingAction()
        data class InitialBookingLoadFailure(private val reason: BookingRepository.ValueResult<*>) : SchedulingAction()
        data class BookingUpdate(val booking: Booking) : SchedulingAction()
    }
}
