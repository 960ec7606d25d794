package com.velrilia.tickets.domain

/**
 * Reading the stored tickets from the local ticket database failed; [cause] is the underlying error.
 */
class TicketsSqlDelightDataPersisterException(message: String, cause: Throwable) : Exception(message, cause)
