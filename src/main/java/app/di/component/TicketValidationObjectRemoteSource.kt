/*
 * Looks up one ticket's validation object from the remote API for a requested validation type. It
 * takes a single snapshot of the ticket list and server time, then keeps the ticket with this id
 * only if it has not expired at that time. If that ticket lists a validation with a matching
 * discriminator, the API is called on the IO scheduler and fetchValidationObject turns the reply
 * into a LookupResult. Otherwise the result is NotSupportedResult. Each instance serves one ticket
 * id and is built only through the nested Factory.
 */
package app.di.component

import app.ticket.ActivationStatus
import app.ticket.TicketsService
import app.ticket.resolveSubState
import app.validation.ValidationObjectSource
import app.validation.fetchValidationObject
import app.validation.NotSupportedResult
import app.validation.discriminator
import app.tickets.api.TicketsApi
import app.time.ServerTimeProvider
import kotlinx.coroutines.rx2.await
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import validation.ValidationType
import com.gojuno.koptional.toOptional

internal class TicketValidationObjectRemoteSource private constructor(
  private val ticketsService: TicketsService,
  private val ticketsApiService: TicketsApi,
  private val timeService: ServerTimeProvider,
  private val ticketId: Long
) : ValidationObjectSource {

  /**
   * The call suspends until both streams have emitted once, and only that first pair is used. If
   * the combined stream completes without emitting, singleOrError fails and await rethrows the
   * error to the caller.
   */
  override suspend fun fetch(validationType: ValidationType): ValidationObjectSource.LookupResult = Observables.combineLatest(
    ticketsService.observeTickets(),
    timeService.getServerTimes()
  )
    .take(1)
    .singleOrError()
    .map({ (tickets, time) ->
      // First ticket with this id that has not expired, if any
      tickets.firstOrNull { ticket ->
        ticket.ticketId == ticketId && ticket.resolveSubState(
          time.currentTime
        ) !is ActivationStatus.Expired
      }.toOptional()
    })
    .flatMap({ ticket ->
      logger.debug { "Ticket stream emits: Ticket ${ticket.toNullable()}" }
      // Not supported when the ticket is missing or lacks the requested validation type
      ticket.toNullable()?.validation
        ?.firstOrNull { validation ->
          validation.discriminator == validationType.discriminator
        }?.let {
          // subscribeOn moves the network request onto the IO scheduler, whatever thread the call
          // awaits on.
          ticketsApiService.fetchValidation(ticketId, validationType.discriminator)
              .subscribeOn(Schedulers.io())
              .fetchValidationObject(validationType)
        } ?: Single.just(NotSupportedResult(validationType))
    }).await()

  /**
   * Holds the shared dependencies so that one source can be made per ticket id.
   */
  class Factory(
    private val ticketsService: TicketsService,
    private val ticketsApiService: TicketsApi,
    private val timeService: ServerTimeProvider,
  ) {
    fun create(ticketId: Long): ValidationObjectSource = TicketValidationObjectRemoteSource(
      ticketsService,
      ticketsApiService,
      timeService,
      ticketId
    )
  }
}
