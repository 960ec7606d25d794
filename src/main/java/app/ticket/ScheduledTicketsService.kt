/*
 * Wraps a TicketsService and passes every interface call straight through to it, adding only
 * background work scheduling. When an instance is built, it subscribes to the wrapped service's
 * ticket stream, narrowed by filterActiveTickets. Each changed, non-empty list enqueues a single
 * named one-time worker. The constructor also registers a named 12-hour periodic sync worker. Both
 * jobs are handed to the WorkManager taken from the provider at enqueue time, and both wait for a
 * connected network. Property initializers run in declaration order, so the stream must be
 * declared before the subscription that uses it.
 */
package app.ticket

import androidx.paging.PagedList
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.paging3.PagedStore
import app.state.UiState
import app.validation.ActivatableScan
import app.validation.ValidationStateProvider
import com.velrilia.mobility.app.tickets.ActivationResult
import com.velrilia.mobility.app.tickets.NonExpiredTicketsSyncWorker
import com.velrilia.mobility.app.tickets.OfflineTicketActivationWorker
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Provider

/**
 * TicketsService decorator which schedules background work to enqueue ticket activations in cases where a ticket
 * has been activated offline.
 */
class ScheduledTicketsService(
    private val realTicketsService: TicketsService,
    private val workManagerProvider: Provider<WorkManager>
) : TicketsService {
    /**
     * distinctUntilChanged compares each list with the previous one by equals, so an identical
     * re-emission enqueues nothing. Empty lists are filtered out only after that comparison. So
     * the sequence A, empty, A passes both A lists, and work is enqueued twice.
     */
    private val ticketsStream: Observable<List<Ticket>> =
        realTicketsService.observeTickets().filterActiveTickets()
            .distinctUntilChanged()
            .filter { it.isNotEmpty() }

    /**
     * Enqueues activation work whenever the filtered tickets change.
     */
    private val subscription: Disposable = ticketsStream.subscribe(::enqueueOfflineActivation)

    /**
     * This runs after both property initializers, so the subscription is already live when the
     * periodic job is registered. It runs on every construction; KEEP keeps repeated registrations
     * from creating duplicates.
     */
    init {
        schedulePeriodicSync()
    }

    override fun observeTickets() = realTicketsService.observeTickets()

    override fun observeActiveTickets() = realTicketsService.observeActiveTickets()

    override fun refreshTickets() = realTicketsService.refreshTickets()

    override fun syncTickets() = realTicketsService.syncTickets()

    override fun activateTicket(ticket: Ticket): Single<ActivationResult> =
        realTicketsService.activateTicket(ticket)

    override fun getTicketImage(ticketId: Long, type: ActivatableScan): ValidationStateProvider =
        realTicketsService.getTicketImage(ticketId, type)

    override fun <T : Any> getPagedTickets(
        config: PagedList.Config,
        notifyScheduler: Scheduler,
        pageTransform: (List<Ticket>) -> List<T>
    ): PagedStore<T> =
        realTicketsService.getPagedTickets(config, notifyScheduler, pageTransform)

    override fun observeTicketsState(): Observable<UiState<List<Ticket>>> {
        return realTicketsService.observeTicketsState()
    }

    /**
     * Because of the unique name and ExistingPeriodicWorkPolicy.KEEP, an already-enqueued job with
     * this name is left in place, so building the service again does not restart the 12-hour
     * schedule.
     */
    private fun schedulePeriodicSync() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // NonExpiredTicketsSyncWorker runs once per 12-hour period. A retry starts at a 1-minute
        // backoff that grows exponentially.
        val periodicRequest = PeriodicWorkRequest.Builder(
            NonExpiredTicketsSyncWorker::class.java,
            12,
            TimeUnit.HOURS
        )
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1, TimeUnit.MINUTES)
            .build()

        workManagerProvider.get().enqueueUniquePeriodicWork(
            "periodic-ticket-sync",
            ExistingPeriodicWorkPolicy.KEEP,
            periodicRequest
        )
    }

    /**
     * The ticket list is used only for the log message. The request is built without input data,
     * so the worker receives no ticket ids from here.
     */
    private fun enqueueOfflineActivation(activatedTickets: List<Ticket>) {
        logger.debug {
            "Enqueuing activation work " +
                "for ${activatedTickets.size} offline-activated tickets: " +
                activatedTickets.joinToString { it.ticketId.toString() }
        }

        // Retries back off exponentially from 10 seconds (10 s, then 20 s, then 40 s and so on),
        // and only while a network connection is present.
        val oneTimeRequest = OneTimeWorkRequest.Builder(OfflineTicketActivationWorker::class.java)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
            .build()

        // REPLACE cancels any pending or running job with this name before enqueuing the new one.
        // So at most one activation job exists, and it always belongs to the latest emitted list.
        workManagerProvider.get().enqueueUniqueWork(
            "offline-ticket-activation",
            ExistingWorkPolicy.REPLACE,
            oneTimeRequest
        )
    }
}
