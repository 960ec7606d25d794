/*
 * A concrete tickets view model that adds nothing and passes all three dependencies straight to
 * TicketsViewModel.
 */
package app.tickets

import android.app.Application
import app.ticket.TicketsService
import app.time.ServerTimeProvider

class DefaultTicketsViewModel(
        ticketsService: TicketsService,
        application: Application,
        timeService: ServerTimeProvider
) : TicketsViewModel(ticketsService, application, timeService)
