/*
 * Results of ticketAvailabilityAt, saying whether a ticket can activate now, or why not.
 */
package app.ticket

enum class TicketAvailability {
    SCHEDULED,
    AVAILABLE,
    WRONG_DATE,
    WRONG_TIME_OF_DAY,
    WRONG_SUBSTATE
}
