/*
 * Concrete subclass that passes both services unchanged to TicketsViewModel.
 */
package app.settings

import app.ticket.TicketsService
import app.time.ServerTimeProvider

class DefaultTicketsViewModel(
    ticketsService: TicketsService,
    timeService: ServerTimeProvider
) : TicketsViewModel(
    ticketsService,
    timeService
)
