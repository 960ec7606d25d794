/*
 * Drives the history detail screen as a reducer store: actions from the view update map readiness
 * and the shown review, while two epics turn clicks into one-shot effects. The initial state holds
 * the injected booking, a not-ready map and the stored map type. Plan-again always emits an
 * effect; close emits only while the current state is reviewable.
 */
package app.booking.overview

import app.booking.history.HistoricalBookingDetail
import app.booking.overview.OnDemandHistoryDetailAction.CloseClicked
import app.booking.overview.OnDemandHistoryDetailAction.MapNotReady
import app.booking.overview.OnDemandHistoryDetailAction.MapReady
import app.booking.overview.OnDemandHistoryDetailAction.PlanAgainClicked
import app.booking.overview.OnDemandHistoryDetailAction.ReviewUpdated
import app.booking.overview.OnDemandHistoryDetailEffect.Close
import app.booking.overview.OnDemandHistoryDetailEffect.PlainAgain
import app.map5.MapTypeRepository
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import com.velrilia.mobility.app.norretor.PlanJourneyDetails
import com.velrilia.mobility.app.norretor.PlanJourneySelection
import com.velrilia.mobility.app.norretor.TravelCriteria
import io.reactivex.rxkotlin.ofType
import io.reactivex.Observable
import kotlinx.coroutines.runBlocking
import java.time.ZonedDateTime

open class OnDemandHistoryDetailViewModel(
    private val booking: HistoricalBookingDetail,
    private val mapTypePreference: MapTypeRepository
) : StateMachineViewModel<OnDemandHistoryDetailState, OnDemandHistoryDetailAction, OnDemandHistoryDetailEffect>() {

    /**
     * Maps each PlanAgainClicked to journey details from the booking's origin and destination,
     * sends them as a PlainAgain effect, and emits no actions back to the store.
     */
    private val planJourneyEpic = { actions: Observable<OnDemandHistoryDetailAction>, state: () -> OnDemandHistoryDetailState ->

        actions.ofType<PlanAgainClicked>()
            .map {
                // Departure is the time of the click, not the original booking time.
                PlanJourneyDetails(
                    origin = PlanJourneySelection.Place(
                        name = booking.originName,
                        lat = booking.originCoordinate.latitude,
                        lng = booking.originCoordinate.longitude
                    ),
                    destination = PlanJourneySelection.Place(
                        name = booking.destinationName,
                        lat = booking.destinationCoordinate.latitude,
                        lng = booking.destinationCoordinate.longitude
                    ),
                    dateTime = ZonedDateTime.now(),
                    travelCriteria = TravelCriteria.DEPART_AT
                )
            }
            .doOnNext { effects.accept(PlainAgain(it)) }
            .ignoreElements()
            .toObservable<OnDemandHistoryDetailAction>()

    }

    /**
     * OnDemandHistoryDetailState is read at click time. While the booking is not reviewable, the click does nothing
     * here.
     */
    private val closeEpic = { actions: Observable<OnDemandHistoryDetailAction>, state: () -> OnDemandHistoryDetailState ->
        actions.ofType<CloseClicked>().filter { state().isReviewable }.doOnNext { effects.accept(Close) }.ignoreElements().toObservable<OnDemandHistoryDetailAction>()
    }

    /**
     * runBlocking waits for the saved map type on the calling thread when this initial state is
     * built.
     */
    private val stateMachine = object :
        ReducerStore<OnDemandHistoryDetailState, OnDemandHistoryDetailAction>(
            { OnDemandHistoryDetailState(booking, false, runBlocking { mapTypePreference.getSelectedMapType() }) },
            planJourneyEpic, closeEpic
        ) {
        override fun reducer(
            state: OnDemandHistoryDetailState,
            action: OnDemandHistoryDetailAction
        ): OnDemandHistoryDetailState {
            // ReviewUpdated copies the constructor booking, not state.booking, and sets only its
            // review.
            return when (action) {
                MapReady -> state.copy(mapReady = true)
                MapNotReady -> state.copy(mapReady = false)
                is ReviewUpdated -> state.copy(
                    booking = booking.copy(
                        riderReview = action.review
                    )
                )
                // Clicks leave state unchanged because the epics handle them.
                PlanAgainClicked -> state
                CloseClicked -> state
            }
        }

    }

    /**
     * Returns the single store built above.
     */
    override fun stateFlow(): ReducerStore<OnDemandHistoryDetailState, OnDemandHistoryDetailAction> {
        return stateMachine
    }

}
