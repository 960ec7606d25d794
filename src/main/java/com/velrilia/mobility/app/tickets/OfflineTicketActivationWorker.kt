/*
 * Activates the tickets that are in the active state as an RxWorker, and reduces their separate
 * outcomes into a single WorkManager Result. createWork takes one snapshot of active tickets and
 * activates each one through the service. It maps every ActivationResult to a Result, logs each
 * step, and logs the aggregated result at the end. The companion extensions supply the mapping and
 * log messages, and the nested factory builds each worker with a TicketsService from its provider.
 */
package com.velrilia.mobility.app.tickets

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.ListenableWorker.Result
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.ticket.Ticket
import app.ticket.TicketsService
import app.ticket.logger as activationLogger
import app.ticket.filterActiveTickets
import app.work.factory.ChildWorkerFactory
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.rxkotlin.flatMapIterable
import javax.inject.Provider

/**
 * Background worker for handling offline ticket activations.
 */
internal class OfflineTicketActivationWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val ticketsService: TicketsService
) : RxWorker(context, workerParams) {

    /**
     * take(1) limits the work to the first emitted ticket list. flatMapSingle with delayErrors
     * true lets every activation finish before any error is passed on, and onErrorReturnItem then
     * turns that error, or an error from observing tickets, into a final retry item. The reduce
     * step combines results in completion order. For example, success, retry, failure gives
     * success→retry, then retry is kept, so the result is retry. An empty ticket list reduces to
     * the seed success.
     */
    override fun createWork(): Single<Result> {
        return ticketsService.observeTickets()
            .filterActiveTickets()
            .take(1)
            .flatMapIterable()
            .flatMapSingle({ activatingTicket ->
                activateOfflineTicket(activatingTicket)
            }, true)
            .onErrorReturnItem(Result.retry())
            // Keeps the first non-success result, success only if every activation succeeded
            .reduce(Result.success()) { old, newValue ->
                if (old is Result.Success) newValue else old
            }
            .doOnSuccess { aggregated ->
                aggregated.logAggregatedResult()
            }
    }

    private companion object {
        internal fun Ticket.activatingMessage(): String {
            val ticket = this
            return "Worker: activating offline-activated ticket: ${ticket.ticketId} (name ${ticket.name}"
        }

        /**
         * Logs the outcome, then maps Success to success and Retry to retry, while both Rejected
         * and any Failure become failure, so WorkManager will not retry them.
         */
        internal fun ActivationResult.mapActivationResult(ticket: Ticket): Result {
            activationLogger.debug { activationCompletedMessage(ticket, this@mapActivationResult) }

            return when (this) {
                ActivationResult.Success ->
                    Result.success()
                ActivationResult.Retry ->
                    Result.retry()
                ActivationResult.Rejected ->
                    Result.failure()
                is ActivationResult.Failure ->
                    Result.failure()
            }
        }

        internal fun activationCompletedMessage(ticket: Ticket, result: ActivationResult): String {
            return "Worker: Activating ticket ${ticket.ticketId} completed. Result: $result"
        }

        internal fun Single<ActivationResult>.toWorkerResult(
            ticket: Ticket
        ): Single<Result> {
            // doOnError only logs the error, which still propagates to flatMapSingle, where it is
            // delayed and later replaced by retry.
            return this
                .map { activationResult ->
                    activationResult.mapActivationResult(ticket)
                }
                .doOnError { error ->
                    error.onActivationError(ticket)
                }
        }

        internal fun Throwable.onActivationError(ticket: Ticket) {
            activationLogger.error(this) { activationErrorMessage(ticket) }
        }

        internal fun activationErrorMessage(ticket: Ticket) =
            "Worker: Stream error when activating offline ticket $ticket"

        /**
         * This is an extension on the worker so that it can reach the worker's private
         * ticketsService from the companion.
         */
        internal fun OfflineTicketActivationWorker.activateOfflineTicket(
            ticket: Ticket
        ): SingleSource<Result> {
            activationLogger.debug { ticket.activatingMessage() }
            return ticketsService.activateTicket(ticket)
                .toWorkerResult(ticket)
        }

        /**
         * The receiver is copied into a local so the logging lambda refers to the Result and not
         * to the lambda's own scope.
         */
        internal fun Result.logAggregatedResult() {
            val result = this
            activationLogger.debug { aggregatedMessage(result) }
        }

        internal fun aggregatedMessage(result: Result) =
            "Worker: Completed work. Aggregated activation result: $result"
    }

    internal class OfflineTicketActivationWorkerFactory(
        private val ticketsServiceProvider: Provider<TicketsService>
    ) : ChildWorkerFactory {

        override fun createWorker(appContext: Context, params: WorkerParameters): ListenableWorker =
            OfflineTicketActivationWorker(appContext, params, ticketsServiceProvider.get())
    }
}
