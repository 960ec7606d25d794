package app.di.component

import app.ticket.ActivationStatus
import app.ticket.TicketsService
import app.ticket.resolveSubState
import app.validation.ValidationObjectSource
import app.validation.ValidationObjectFetcher
import app.validation.NotSupportedResult
import app.validation.discriminatorOf
import app.tickets.api.TicketsApi
import app.time.ServerTimeProvider
import kotlinx.coroutines.rx2.await
import io.reactivex.Single
import io.reactivex.rxkotlin.d_2
import io.reactivex.schedulers.Schedulers
import validation.ValidationType
import T6.c_2

/**
 * The private constructor means instances come only from Factory, each bound to one ticketId.
 */
internal class TicketValidationObjectRemoteSource private constructor(
  private val ticketsService: TicketsService,
  private val ticketsApiService: TicketsApi,
  private val timeService: ServerTimeProvider,
  private val ticketId: Long
) : ValidationObjectSource {

  /**
   * Only the first combined emission is used. Later ticket updates are not seen until fetch is
   * called again, and a stream that completes without emitting ends in an error.
   */
  override suspend fun fetch(validationType: ValidationType): ValidationObjectSource.LookupResult = d_2.a(
    ticketsService.observeTickets(),
    timeService.getServerTimes()
  )
    .take(1)
    .singleOrError()
    .map({ (tickets, time) ->
      // First ticket with this id that has not expired, if any
      c_2.a(tickets.firstOrNull { ticket ->
        ticket.ticketId == ticketId && resolveSubState(
          ticket,
          time.currentTime
        ) !is ActivationStatus.Expired
      })
    })
    .flatMap({ ticket ->
      logger.o { "Ticket stream emits: Ticket ${ticket.b()}" }
      // Not supported when the ticket is missing or lacks the requested validation type
      ticket.b()?.validation
        ?.firstOrNull { validation ->
          discriminatorOf(validation) == validationType.discriminator
        }?.let {
          // The network call is made only when the ticket lists the requested validation type.
          // Otherwise the result is NotSupportedResult without a request.
          ValidationObjectFetcher.toValidationResult(
            ticketsApiService.fetchValidation(ticketId, validationType.discriminator)
              .subscribeOn(Schedulers.io()),
            validationType
          )
        } ?: Single.z(NotSupportedResult(validationType))
    }).await()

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
