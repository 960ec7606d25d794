/*
 * Wraps another TicketsService and passes most calls straight through, but serves ticket lists
 * localized with the current localizations. The active list and the general list are each combined
 * with the localization stream, so a change in either one re-emits a freshly localized list. Both
 * streams are shared: new subscribers get the latest list, and the upstream is subscribed once
 * while anyone is listening. Paged tickets are localized one page at a time, using whatever
 * localizations are current when the page loads.
 */
package app.di.component

import app.paging3.PagedStore
import app.ticket.Ticket
import app.ticket.TicketsService
import app.tickets3.localizeTickets
import app.validation.ActivatableScan
import app.validation.ValidationStateProvider
import com.velrilia.mobility.app.tickets.ActivationResult
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import androidx.paging.PagedList
import localization.LocalizationService
import app.state.UiState

internal class CachedTicketsService(
  private val delegateService: TicketsService,
  private val localizationService: LocalizationService
) : TicketsService {

  /**
   * Built eagerly when the object is constructed, but nothing upstream is subscribed until the
   * first observer arrives.
   */
  private val activeTicketsStream: Observable<List<Ticket>> = combineTicketsAndLocale(delegateService.observeActiveTickets())
  /**
   * Wraps the delegate's observeTickets stream, and observeTickets returns it.
   */
  private val inactiveTicketsStream: Observable<List<Ticket>> = combineActiveTickets(delegateService.observeTickets())

  override fun refreshTickets() = delegateService.refreshTickets()

  override fun syncTickets() = delegateService.syncTickets()

  override fun observeTickets(): Observable<List<Ticket>> = inactiveTicketsStream

  override fun activateTicket(ticket: Ticket): Single<ActivationResult> = delegateService.activateTicket(ticket)

  override fun observeActiveTickets(): Observable<List<Ticket>> = activeTicketsStream

  override fun getTicketImage(ticketId: Long, type: ActivatableScan): ValidationStateProvider = delegateService
    .getTicketImage(ticketId, type)

  /**
   * The page transform blocks the page-loading thread until the localization stream has emitted at
   * least once. After that it applies the caller's pageTransform to the localized page.
   */
  override fun <T : Any> getPagedTickets(
    config: androidx.paging.PagedList.Config,
    notifyScheduler: Scheduler,
    pageTransform: (List<Ticket>) -> List<T>
  ): PagedStore<T> = delegateService.getPagedTickets(
    config, notifyScheduler
  ) { cacheValues ->
    // Each page is localized with the localizations current at load time
    pageTransform(cacheValues.localizeTickets(localizationService.observe().blockingFirst()))
  }

  override fun observeTicketsState(): Observable<UiState<List<Ticket>>> = delegateService.observeTicketsState()

  /**
   * combineLatest emits nothing until both the tickets and the localizations have emitted, then
   * emits again on every emission of either. replay(1) hands the latest localized list to each new
   * subscriber, and refCount drops the upstream subscription when the last subscriber leaves.
   */
  private fun combineTicketsAndLocale(ticketStream: Observable<List<Ticket>>) =
    Observables.combineLatest(ticketStream, localizationService.observe())
      .map { (tickets, localizations) -> tickets.localizeTickets(localizations) }
      .replay(1)
      .refCount()

  /**
   * This is the same pipeline as combineTicketsAndLocale, applied to the stream behind
   * observeTickets.
   */
  private fun combineActiveTickets(ticketStream: Observable<List<Ticket>>) =
    Observables.combineLatest(ticketStream, localizationService.observe())
      .map { (tickets, localizations) -> tickets.localizeTickets(localizations) }
      .replay(1)
      .refCount()
}
