/*
 * Builds a per-ticket ValidationStateProvider, choosing the implementation by scan kind. For QR,
 * Vix and Nexum scans, each call creates a new remote source and a new database cache for the
 * ticket id, and they share the server time provider and the dispatchers. Video scans get a plain
 * ValidationStore with no source or cache. refreshTickets clears the database cache for all
 * tickets at once.
 */
package app.di.component

import app.ticket.TicketsService
import app.tickets.api.TicketsApi
import app.time.ServerTimeProvider
import app.validation.ActivatableScan
import app.validation.GenfareQrValidation
import app.validation.NexumBarcodeValidation
import app.validation.ValidationStateProvider
import app.validation.ValidationStore
import app.validation.VixBarcodeValidation
import app.coroutines.DispatcherSet
import ticket.cache.TicketValidationObjectsDBCache as ValidationObjectDbCache
import app.cash.sqldelight.db.SqlDriver

class TicketValidator(
  ticketsService: TicketsService,
  ticketsApiService: TicketsApi,
  private val timeService: ServerTimeProvider,
  driver: SqlDriver,
  private val dispatchers: DispatcherSet
) {

  private val remoteSourceFactory = TicketValidationObjectRemoteSource
    .Factory(ticketsService, ticketsApiService, timeService)

  /**
   * Every per-ticket cache made here writes through the same SqlDriver, which is why clearAll can
   * empty them all together.
   */
  private val localStoreFactory = ValidationObjectDbCache.Factory(driver, dispatchers)

  // Drops every locally cached validation object
  suspend fun refreshTickets() {
    localStoreFactory.clearAll()
  }

  /**
   * The when has no else branch. Adding a new ActivatableScan subtype therefore stops this code
   * compiling until a branch is added for it.
   */
  fun createValidator(ticketId: Long, validationMethod: ActivatableScan): ValidationStateProvider {
    return when (validationMethod) {
      is ActivatableScan.ActivatableQr -> GenfareQrValidation(
        validationId = ticketId,
        validationObjectSource = remoteSourceFactory.create(ticketId),
        validationObjectCache = localStoreFactory.create(ticketId),
        timeService = timeService,
        dispatchers = dispatchers
      )
      is ActivatableScan.ActivatableVixBarcode -> VixBarcodeValidation(
        validationId = ticketId,
        validationObjectSource = remoteSourceFactory.create(ticketId),
        validationObjectCache = localStoreFactory.create(ticketId),
        timeService = timeService,
        dispatchers = dispatchers
      )
      is ActivatableScan.ActivatableNexumBarcode -> NexumBarcodeValidation(
        validationId = ticketId,
        validationObjectSource = remoteSourceFactory.create(ticketId),
        validationObjectCache = localStoreFactory.create(ticketId),
        timeService = timeService,
        dispatchers = dispatchers
      )
      is ActivatableScan.ActivatableVideo -> ValidationStore(validationId = ticketId)
    }
  }
}
