/*
 * Implements Loader's purge by running the ticket service's sync on the IO dispatcher and
 * suspending until the Rx call finishes.
 */
package app.tickets5

import app.loader.Loader
import app.ticket.TicketsService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

class TicketsStorage(private val ticketsService: TicketsService) : Loader {

    override suspend fun purge() {
        withContext(Dispatchers.IO) {
            // An error from the sync is rethrown by await, so purge fails with it.
            ticketsService.syncTickets().await()
        }
    }
}
