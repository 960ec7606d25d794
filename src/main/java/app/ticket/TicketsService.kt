package app.ticket

import androidx.paging.PagedList
import app.paging3.PagedStore
import app.state.UiState
import app.validation.ActivatableScan
import app.validation.ValidationStateProvider
import com.velrilia.mobility.app.tickets.ActivationResult
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single

/**
 * ScheduledTicketsService wraps an implementation of this and forwards every call to it unchanged.
 */
interface TicketsService {
    /**
     * A stream emitting collections of all tickets.
     */
    fun observeTickets(): Observable<List<Ticket>>

    /**
     * Fetches all existing tickets for the user.
     */
    fun refreshTickets(): Completable

    /**
     * A stream emitting the active tickets.
     */
    fun observeActiveTickets(): Observable<List<Ticket>>

    /**
     * Completes or errors; it does not emit tickets, so read the results through the observe
     * streams.
     */
    fun syncTickets(): Completable

    /**
     * The result arrives once as a Single, so callers needing updated ticket state must observe
     * the streams.
     */
    fun activateTicket(ticket: Ticket): Single<ActivationResult>

    /**
     * Returns the ticket image according to the ticket identifier and scan type.
     * @return ValidationStateProvider which delivers the validation string for the ticket.
     */
    fun getTicketImage(ticketId: Long, type: ActivatableScan): ValidationStateProvider

    /**
     * Fetch paged tickets according to the given parameters.
     * @param config The configuration for the fetched pagination.
     * @param notifyScheduler Scheduler where new data will be delivered.
     * @param pageTransform A transformation mapping the ticket data to a list of items.
     */
    fun <T : Any> getPagedTickets(
        config: PagedList.Config,
        notifyScheduler: Scheduler,
        pageTransform: (List<Ticket>) -> List<T>
    ): PagedStore<T>

    /**
     * Like observeTickets, but each list is wrapped in a UiState.
     */
    fun observeTicketsState(): Observable<UiState<List<Ticket>>>
}
