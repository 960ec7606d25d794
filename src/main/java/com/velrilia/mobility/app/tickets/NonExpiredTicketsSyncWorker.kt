/*
 * Refreshes tickets in the background as an RxWorker. createWork runs the service's refresh, logs
 * when it completes, and turns completion into a success result. An error from the refresh is not
 * converted into a Result and reaches the worker as the Single's error. The nested factory gives
 * each new worker a TicketsService taken from its provider at the moment the worker is created.
 */
package com.velrilia.mobility.app.tickets

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.ListenableWorker.Result
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.ticket.logger
import app.ticket.TicketsService
import app.work.factory.ChildWorkerFactory
import io.reactivex.Single
import javax.inject.Provider

/**
 * Background worker that synchronizes the non-expired tickets.
 */
internal class NonExpiredTicketsSyncWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val ticketsService: TicketsService
) : RxWorker(context, workerParams) {
    /**
     * doOnComplete runs before toSingle emits, so the completion log always comes before the
     * success result.
     */
    override fun createWork(): Single<Result> = ticketsService.refreshTickets()
        .doOnComplete { logSyncCompleted() }
        .toSingle { successResult() }

    private companion object {
        internal fun logSyncCompleted() {
            logger
                .debug { syncCompletedMessage() }
        }

        internal fun syncCompletedMessage(): String {
            return "Worker: Completed work. Synchronized non-expired tickets"
        }

        internal fun successResult() = Result.success()
    }

    internal class TicketsSyncWorkerFactory(
        private val ticketsServiceProvider: Provider<TicketsService>
    ) : ChildWorkerFactory {

        override fun createWorker(appContext: Context, params: WorkerParameters): ListenableWorker =
            NonExpiredTicketsSyncWorker(appContext, params, ticketsServiceProvider.get())
    }
}
