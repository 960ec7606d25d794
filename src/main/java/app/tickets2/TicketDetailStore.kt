/*
 * Drives ticket detail state through a reducer store whose state changes only on ticket stream
 * events, while activation outcomes and sync failures go to effects as ActivationState.
 * nonVideoValidationStream follows the ticket by id together with server time and yields a cache
 * state for its first non-video scan. streamTicket passes that stream to the validation service.
 * validateNonVideo emits one Idle when the cache was never synced, handleDismiss answers Idle by
 * watching the session's sync results, and selectTicket activates the ticket on ActivateTicket.
 */
package app.tickets2

import androidx.lifecycle.Lifecycle
import app.mvi.StateMachineViewModel
import com.gojuno.koptional.Some as LocationFound
import com.gojuno.koptional.toOptional
import app.store.ReducerStore
import app.ticket.Ticket
import app.ticket.TicketsService
import app.ticket.isActivatedAt
import app.welriro.service.TicketValidationService
import app.time.ServerTimeProvider
import app.ui6.bindLifecycle
import app.validation.ActivatableScan
import app.validation.CacheAbsenceReason
import app.validation.CacheState
import app.validation.ValidationStateProvider
import com.velrilia.mobility.app.tickets.ActivationResult
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.Observables
import retry2.Result

internal class TicketDetailStore(
    ticketId: Long,
    ticketsService: TicketsService,
    lifecycle: Lifecycle,
    ticketModelServiceImpl: TicketValidationService,
    timeService: ServerTimeProvider
) :
    StateMachineViewModel<DetailsState, TicketAction, ActivationState>() {
    /**
     * Adapts streamTicket to the effect signature ReducerStore takes; streamTicket runs only when
     * the lambda is invoked, so it can read nonVideoValidationStream, which is declared below.
     */
    private val loadTicketEffect = { actions: Observable<TicketAction>, state: () -> DetailsState ->
        streamTicket(
            ticketModelServiceImpl,
            ticketId,
            this,
            actions,
            state
        )
    }

    /**
     * Provider from getTicketImage, created for the first scan that needs one and reused on later
     * emissions so the image is requested once; while it is null, handleDismiss completes without
     * observing anything.
     */
    private var session: ValidationStateProvider? = null

    private val validationEffect = { actions: Observable<TicketAction>, state: () -> DetailsState ->
        validateNonVideo(this, actions, state)
    }

    private val dismissEffect = { actions: Observable<TicketAction>, state: () -> DetailsState ->
        handleDismiss(this, actions, state)
    }
    private val ticketSelectionEffect =
        { actions: Observable<TicketAction>, state: () -> DetailsState ->
            selectTicket(ticketsService, this, actions, state)
        }

    // Blocked tickets and scans that need no (further) validation at the current server time emit NotApplicable.
    private val nonVideoValidationStream = ticketsService.observeTickets()
        .map { tickets ->
            tickets.firstOrNull { it.ticketId == ticketId }.toOptional()
        }
        .ofType(LocationFound::class.java)
        .let { Observables.combineLatest(it, timeService.serverTimes) }
        .switchMap { (selectedTicket, serverTime) ->
            val ticket = (selectedTicket as LocationFound<*>).value as Ticket
            // First scan that isn't a video; with no validation list or only video scans this is
            // null, and the fallback below yields NotApplicable.
            val state = ticket.validation
                ?.filterNot { it is ActivatableScan.ActivatableVideo }
                ?.firstOrNull()
                ?.let { scan ->
                    val apiState = session ?: ticketsService.getTicketImage(ticket.ticketId, scan)
                        .also { session = it }
                    val validationStates = apiState
                        .state
                        .bindLifecycle(Lifecycle.State.RESUMED, lifecycle)
                    // Judged at server time; combineLatest re-emits on each server time tick, and
                    // switchMap then drops the previous inner stream and decides again.
                    val isActivated = ticket.isActivatedAt(serverTime.currentTime)
                    // Blocked tickets always skip. Before activation, every scan type skips
                    // exactly when activationRequired is true; once activated, a VixBarcode scan
                    // skips only if isSingleScan, while other scans always validate.
                    val skipValidation = when {
                        ticket.isBlocked -> {
                            true
                        }
                        scan is ActivatableScan.ActivatableVixBarcode -> {
                            when {
                                isActivated -> scan.isSingleScan
                                else -> scan.activationRequired
                            }
                        }
                        else -> when {
                            isActivated -> false
                            else -> scan.activationRequired
                        }
                    }
                    if (skipValidation) {
                        // The explicit type argument makes this branch Observable<CacheState>
                        // rather than one of NotApplicable alone.
                        Observable.just<CacheState>(CacheState.NotApplicable)
                    } else {
                        validationStates
                    }
                }

            state ?: Observable.just(CacheState.NotApplicable)
        }

    /**
     * Declared after every effect and nonVideoValidationStream, so all of them are initialised
     * before ReducerStore receives the lambdas.
     */
    private val store = object : ReducerStore<DetailsState, TicketAction>(
        ::initialState,
        loadTicketEffect,
        ticketSelectionEffect,
        validationEffect,
        dismissEffect
    ) {
        // Idle and ActivateTicket return the same state because their work happens in
        // handleDismiss and selectTicket; only stream events produce Content or Error.
        override fun reducer(state: DetailsState, action: TicketAction): DetailsState {
            val newState = when (action) {
                TicketAction.Idle -> {
                    state
                }
                is TicketAction.ActivateTicket -> {
                    state
                }
                is TicketAction.StreamEvent.TicketsDetailModelUpdated -> {
                    DetailsState.Content(action.ticketModel)
                }
                is TicketAction.StreamEvent.TicketStreamError -> {
                    DetailsState.Error(action.throwable)
                }
            }
            // The changed flag uses equals, so a new but equal state logs as unchanged; passing
            // StateChangeLog as a lambda builds the message only when debug is enabled.
            logger.debug(StateChangeLog(action, state != newState, state, newState))
            return newState
        }
    }

    override fun stateFlow(): ReducerStore<DetailsState, TicketAction> {
        return store
    }

    companion object {
        /**
         * Ignores actions and state. It emits at most one Idle, the first time the non-video cache
         * reports Absent for NeverSynced, and then completes; Idle is the action handleDismiss
         * filters on.
         */
        private fun validateNonVideo(
            detailStore: TicketDetailStore,
            @Suppress("UNUSED_PARAMETER") actions: Observable<TicketAction>,
            @Suppress("UNUSED_PARAMETER") state: () -> DetailsState
        ): Observable<out TicketAction> {
            return detailStore.nonVideoValidationStream
                .ofType(CacheState.Absent::class.java)
                .filter { it.reason is CacheAbsenceReason.NeverSynced }
                .take(1)
                .map { TicketAction.Idle }
        }

        /**
         * On each Idle, it observes the session's sync results, and switchMapCompletable drops any
         * earlier observation. A Failure pushes ActivationState.Failed to effects, and Success
         * does nothing. The effect emits no actions.
         */
        private fun handleDismiss(
            detailStore: TicketDetailStore,
            actions: Observable<TicketAction>,
            @Suppress("UNUSED_PARAMETER") state: () -> DetailsState
        ): Observable<out TicketAction> {
            return actions
                .ofType(TicketAction.Idle::class.java)
                .switchMapCompletable { action ->
                    detailStore.session
                        ?.observeSyncResults()
                        ?.doOnSuccess { result ->
                            @Suppress("UNUSED_VARIABLE") val exhaustive = when (result) {
                                is Result.Success -> {
                                }
                                is Result.Failure -> {
                                    result.exception
                                    detailStore.effects.accept(ActivationState.Failed)
                                }
                            }
                        }
                        ?.ignoreElement()
                        ?: Completable.complete()
                }
                .toObservable()
        }

        /**
         * Each model from validateTicket becomes TicketsDetailModelUpdated, which the reducer
         * turns into Content.
         */
        private fun streamTicket(
            validationService: TicketValidationService,
            ticketId: Long,
            detailStore: TicketDetailStore,
            @Suppress("UNUSED_PARAMETER") actions: Observable<TicketAction>,
            @Suppress("UNUSED_PARAMETER") state: () -> DetailsState
        ): Observable<out TicketAction> {
            return validationService
                .validateTicket(ticketId, detailStore.nonVideoValidationStream)
                .map<TicketAction> { model ->
                    TicketAction.StreamEvent.TicketsDetailModelUpdated(model)
                }
                .onErrorReturn { throwable ->
                    logger.error(throwable) { "Error streaming ticket with ID: $ticketId" }
                    // onErrorReturn emits this one action and then completes, so after an error no
                    // further models arrive from this effect.
                    TicketAction.StreamEvent.TicketStreamError(throwable)
                }
        }

        /**
         * Pairs each ActivateTicket with the latest ticket list; withLatestFrom drops actions that
         * arrive before the list first emits. An unknown id gives Optional(null) and completes
         * without activating. A new ActivateTicket cancels the pending activation, and the effect
         * emits no actions.
         */
        private fun selectTicket(
            ticketsService: TicketsService,
            detailStore: TicketDetailStore,
            actions: Observable<TicketAction>,
            @Suppress("UNUSED_PARAMETER") state: () -> DetailsState
        ): Observable<out TicketAction> {
            return actions
                .ofType(TicketAction.ActivateTicket::class.java)
                .withLatestFrom(
                    ticketsService.observeTickets(),
                    TicketLookupCombiner()
                )
                .switchMapCompletable { (ticket) ->
                    ticket?.let {
                        // Success maps to TicketActivated(false), Rejected to
                        // TicketActivated(true), Retry to Cancelled and Failure to Loading; the
                        // result goes to effects, never through the reducer.
                        ticketsService.activateTicket(it).doOnSuccess { result ->
                            val activationState = when (result) {
                                ActivationResult.Success -> {
                                    ActivationState.TicketActivated(false)
                                }
                                ActivationResult.Retry -> {
                                    ActivationState.Cancelled
                                }
                                ActivationResult.Rejected -> {
                                    ActivationState.TicketActivated(true)
                                }
                                is ActivationResult.Failure -> {
                                    ActivationState.Loading
                                }
                            }
                            detailStore.effects.accept(activationState)
                        }.ignoreElement()
                    } ?: Completable.complete()
                }
                .toObservable()
        }

        /**
         * Stays Empty until the ticket stream emits a model or an error.
         */
        private fun initialState() = DetailsState.Empty
    }

    /**
     * Wraps the lookup because RxJava forbids a null combiner result; value is null when no ticket
     * has the action's id.
     */
    class TicketLookupCombiner : BiFunction<TicketAction.ActivateTicket, List<Ticket>, Optional<Ticket>> {
        override fun apply(action: TicketAction.ActivateTicket, tickets: List<Ticket>): Optional<Ticket> {
            return Optional(tickets.find { t -> action.id == t.ticketId })
        }
    }

    /**
     * As a data class it has component1, which lets selectTicket destructure it as (ticket).
     */
    data class Optional<T>(val value: T?)
}
