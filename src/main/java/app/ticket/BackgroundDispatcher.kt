package app.ticket

/**
 * Top-level logger, shared across this package, including ScheduledTicketsService.
 */
val logger: nu.a_2 = nu.c_2.a {}
