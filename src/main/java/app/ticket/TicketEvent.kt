/*
 * Lists five ticket event kinds: creation, offline activation, activation, expiration, name.
 */
package app.ticket

enum class TicketEvent {
    CREATION,
    OFFLINE_ACTIVATION,
    ACTIVATION,
    EXPIRATION,
    NAME;
}
