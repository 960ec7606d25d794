package app.ticket

/**
 * The ticket fields TicketComparator can sort by; its create() gives their priority.
 */
enum class SortField {
    CREATION,
    OFFLINE_ACTIVATION,
    ACTIVATION,
    EXPIRATION,
    NAME,
}
