/*
 * Supplies the ticket pager with the ids of tickets to show. The presenter hands view binding and
 * clearing to a private store, where a stream of id lists, chosen by list type, becomes load
 * actions and a reducer turns each action into the UI model. The model starts as Loading, and each
 * id list replaces it with Success holding the ids, or with Error when the list is empty.
 */
package app.tickets.select

import app.mvi.StateMachineViewModel
import app.mvp.ViewPresenter
import app.store.ReducerStore
import app.ticket.ActivationStatus
import app.ticket.TicketsService
import app.ticket.resolveSubState
import app.time.ServerTimeProvider
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables

class OrderTicketsPresenter(
    private val ticketsService: TicketsService,
    private val timeService: ServerTimeProvider,
    private val ticketIds: LongArray,
    private val orderId: Long,
    listType: TicketPager.ListType
) : ViewPresenter<TicketPager.UiModel, TicketPager>() {

    private val store = TicketsStore(listType, this)
    override fun onCleared() = store.clear()
    override fun bindView(uiView: TicketPager): Disposable = store.bind(uiView)

    private class TicketsStore(listType: TicketPager.ListType, presenter: OrderTicketsPresenter) :
        StateMachineViewModel<TicketPager.UiModel, TicketPager.TicketsLoaded, Unit>() {
        private val ticketIdsSource: Observable<List<Long>> = when (listType) {
            // Waits until both service streams have emitted; ids of this order from both lists are
            // joined without duplicates in first-seen order, so [1, 2] and [2, 3] give [1, 2, 3].
            TicketPager.ListType.ALL_TICKETS_FROM_ORDER ->
                Observables.combineLatest(presenter.ticketsService.observeTickets(), presenter.ticketsService.observeActiveTickets())
                    .map { (allTickets, orderTickets) ->
                        val orderTicketsIds = orderTickets.filter { it.order?.id == presenter.orderId }.map { it.id }
                        val allIds = allTickets.filter { it.order?.id == presenter.orderId }.map { it.id }
                        (allIds + orderTicketsIds).distinct()
                    }

            // switchMap drops the clock subscription for an older ticket list, and each server
            // time tick re-filters the newest list by each ticket's status at that time.
            TicketPager.ListType.ALL_NON_EXPIRED_TICKETS -> presenter.ticketsService.observeTickets().switchMap { tickets ->
                presenter.timeService.getServerTimes()
                    .map { serverTime ->
                        tickets.filter {
                            // The when has no else branch, so every status must be sorted into
                            // shown or hidden here.
                            when (it.resolveSubState(serverTime.currentTime)) {
                                is ActivationStatus.Activated, is ActivationStatus.RecentlyActivated, is ActivationStatus.NotActivated, is ActivationStatus.Suspended, is ActivationStatus.Ineligible -> true
                                is ActivationStatus.Expired, is ActivationStatus.Refunded, is ActivationStatus.Cancelled, is ActivationStatus.Unknown -> false
                            }
                        }.map { it.id }
                    }
            }

            // Emits the fixed ids once; an empty array ends in the Error model.
            TicketPager.ListType.SPECIFIC_TICKETS -> Observable.just(presenter.ticketIds.toList())
        }

        // Ignores the incoming action stream and state getter; declared before store because store
        // reads it during its own initialization.
        private val loadTickets: (Observable<TicketPager.TicketsLoaded>, () -> TicketPager.UiModel) -> Observable<out TicketPager.TicketsLoaded> =
            { _, _ -> ticketIdsSource.map { TicketPager.TicketsLoaded(it) } }

        override fun stateFlow() = store
        private val store: ReducerStore<TicketPager.UiModel, TicketPager.TicketsLoaded> = object : ReducerStore<TicketPager.UiModel, TicketPager.TicketsLoaded>(
            { TicketPager.UiModel.Loading },
            loadTickets) {
            override fun reducer(
                state: TicketPager.UiModel,
                action: TicketPager.TicketsLoaded
            ): TicketPager.UiModel {
                return if (action.ticketIDs.isEmpty()) TicketPager.UiModel.Error else TicketPager.UiModel.Success(
                    action.ticketIDs
                )
            }
        }.also { store ->
            store.stateListener = { logger.debug(it) }
        }
    }
}
