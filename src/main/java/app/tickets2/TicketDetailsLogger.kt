package app.tickets2

import nu.c_2

/**
 * Shared by TicketDetailsPresenter for its React and Rendering log lines.
 */
internal val logger = c_2.a { }
