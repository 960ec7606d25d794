package com.velrilia.mobility.app.tickets

/**
 * Outcome of activating a ticket (TicketActivator): done, to be retried later, stored as an
 * offline activation instead (Rejected), or failed with [throwable].
 */
sealed class ActivationResult {
    data object Success : ActivationResult()
    data object Retry : ActivationResult()
    data object Rejected : ActivationResult()
    data class Failure(val throwable: Throwable) : ActivationResult()
}

/**
 * The activation endpoint answered with an error; [message] is the server's.
 */
class ApiFailure(message: String?) : Exception(message)
