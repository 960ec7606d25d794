/*
 * Loads one booking by its id and exposes it as reducer state. initialAction returns LoadBooking.
 * bookingEpic listens for that action, queries BookingRepository2 and emits a ConfirmedResult back
 * into OnDemandConfirmedStore, which stores the booking on success. Any failure also emits an
 * ErrorEvent effect.
 */
package app.ondemand.confirmed

import app.coroutines.DispatcherSet
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import io.reactivex.Observable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.rxSingle
import ondemand2.BookingRepository2
import ondemand2.BookingRepository2.ValueResult as VResult

class OnDemandConfirmedViewModel(
    private val bookId: String,
    private val onDemandService: BookingRepository2,
    private val dispatchers: DispatcherSet
) : StateMachineViewModel<BookingMapState, MapState, MapEvent>() {

    private val startAction = MapState.LoadBooking
    private val epic: (Observable<MapState>, () -> BookingMapState) -> Observable<out MapState> = ::bookingEpic

    override fun initialAction(): MapState = startAction

    override fun stateFlow(): ReducerStore<BookingMapState, MapState> = store

    /**
     * Declared after epic because property initializers run from top to bottom. Placed earlier,
     * arrayOf(epic) would read a field that is still null.
     */
    private val store: ReducerStore<BookingMapState, MapState> = OnDemandConfirmedStore(
        initialState = ::createInitialState,
        sideEffects = *arrayOf(epic)
    )

    private fun createInitialState(): BookingMapState = BookingMapState(booking = null, mapReady = false)


    /**
     * switchMapSingle drops an in-flight load when a newer LoadBooking arrives, so only the latest
     * request produces a result.
     */
    private fun bookingEpic(
        actions: Observable<MapState>,
        getState: () -> BookingMapState
    ) = actions.ofType(MapState.LoadBooking::class.java)
        .switchMapSingle {
            // rxSingle turns the suspending repository calls into a Single that runs on the
            // unconfined dispatcher.
            rxSingle(dispatchers.unconfined) {
                val bookingResult = onDemandService.observeBooking(bookId)

                val result = when (bookingResult){
                    is VResult.ValueSuccess ->{
                     // first() suspends until the booking flow emits, takes only that first value,
                     // and throws if the flow completes without emitting, which fails the Single.
                     ConfirmedResult.Success(bookingResult.value.first())
                    }
                    is VResult.ValueEmpty -> {
                        ConfirmedResult.Error(bookingResult)
                    }
                }

                // Every error emits ErrorEvent, but only the NotFound kind of ValueEmpty is
                // logged; other empty results stay silent.
                if (result is ConfirmedResult.Error) {
                    if (result.failure is VResult.ValueEmpty.NotFound) {
                        logger.debug { "Booking not found for booking with id: $bookId" }
                    }
                    emitEffect(MapEvent.ErrorEvent)
                }
                // The result is emitted in both cases, although the reducer leaves the state
                // unchanged for an Error.
                result
            }
        }
}
