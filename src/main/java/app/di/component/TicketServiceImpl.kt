/*
 * Keeps the user's non-expired tickets in a repository fed from the network, merges them with
 * offline activations stored locally, and exposes them as UI state streams that are filtered and
 * sorted by server time. Each network response first passes through UserGuardedDataProvider, which
 * loads only while a user is logged in. It then goes into the repository with TicketsDataPersister
 * and becomes ticketDtoState, which prunes obsolete offline activations on its first emission.
 * Finally it is combined with the offline activation stream to produce nonExpiredTicketsState.
 * Expired tickets come from a local database cache and from paged API fetches. Helpers backed by
 * the database are built lazily from the shared SqlDriver.
 */
package app.di.component

import app.account4.UserSession
import app.cache.DataProvider
import app.cache.KeyValue
import app.cache.Repository
import app.cache.RepositoryFactory
import app.cash.sqldelight.db.SqlDriver
import app.coroutines.DefaultDispatcherSet
import app.location2.LocationProvider
import app.paging3.PagedStore
import app.paging3.PagingFactory
import app.payment3.UrlOpener
import retry2.Result
import app.state.UiState
import app.ticket.ActivationInfo
import app.ticket.Ticket
import app.ticket.TicketComparator
import app.ticket.TicketsService
import app.ticket.mapping.toTicket
import ticket.cache.TicketDbCache
import app.tickets.api.TicketsApi
import app.tickets3.DatePatternResolver
import app.tickets3.OfflineActivation
import app.tickets3.OfflineActivationRepository
import app.tickets3.TicketsData
import app.tickets3.TicketsDataPersister
import app.time.ServerTimeProvider
import app.validation.ActivatableScan
import app.validation.ValidationStateProvider

import cache.hashed.HashedResponseSource

import com.velrilia.app.base.utils.entity.HashedResponse
import com.velrilia.app.base.utils.entity.PaginatedResponse
import com.velrilia.app.user.account.UserRequiredException
import com.velrilia.mobility.app.tickets.ActivationResult
import com.velrilia.mobility.app.validation.dto.ValidationMethodDTO
import com.velrilia.tickets.TicketApiError
import com.velrilia.tickets.data.api.dto.TicketDTO
import com.velrilia.tickets.domain.TicketActivator

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.withLatestFrom

import kotlinx.coroutines.rx2.rxCompletable

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * driver and locationProvider are not stored as fields. Only the lazy initializers below capture
 * them, so each helper built from them is created on first use.
 */
class TicketServiceImpl(
    private val ticketsApiService: TicketsApi,
    driver: SqlDriver,
    private val timeService: ServerTimeProvider,
    private val mediaCache: UrlOpener,
    private val userAccountRepository: UserSession,
    locationProvider: LocationProvider
) : TicketsService {
    /**
     * Shared by the activator, the pruning step, the purge chain and the activation stream, so all
     * of them read and write the same activations.
     */
    private val offlineActivationStore: Lazy<OfflineActivationRepository> =
        lazy { createOfflineActivationStore(driver) }

    private val offlineActivationsStream: Lazy<Observable<List<OfflineActivation>>> =
        lazy { activationStoreStream() }

    private val ticketActivator: Lazy<TicketActivator> =
        lazy { createTicketActivator(locationProvider) }

    private val timePatternResolver: Lazy<DatePatternResolver> =
        lazy { createTimePatternResolver() }

    /**
     * Each response's ticket list is handed to cacheMediaResources before it is wrapped together
     * with the response hash.
     */
    private val hashedResponseSource: HashedResponseSource<List<TicketDTO>, TicketDTO> =
        HashedResponseSource(ticketsApiService::fetchNonExpiredTickets) { response: HashedResponse<TicketDTO> ->
            val tickets = response.content
            cacheMediaResources(tickets)
            TicketsData(tickets, response.hash)
        }

    /**
     * Wraps the hashed source so that a load for a logged-out user yields a failure instead of
     * calling the API.
     */
    private val userGuardedProvider: UserGuardedDataProvider<KeyValue<String, List<TicketDTO>>> =
        UserGuardedDataProvider(hashedResponseSource, userAccountRepository)

    private val ticketSynchronizer: Lazy<TicketValidator> =
        lazy { createTicketSynchronizer(driver) }

    private val ticketsDataPersister: TicketsDataPersister = TicketsDataPersister(timeService, driver)

    /**
     * The repository's state, refresh, fetchSync and flush calls below are the only paths by which
     * this class reads or reloads non-expired tickets.
     */
    private val ticketStore: Repository<KeyValue<String, List<TicketDTO>>> =
        RepositoryFactory(logger).createRepository(
            userGuardedProvider,
            ticketsDataPersister
        )

    private val ticketDatabase: Lazy<TicketDbCache> =
        lazy { createTicketDatabase(driver) }

    /**
     * The steps run strictly in order, each starting after the previous one completes: activations
     * are cleared, then the ticket database, then the repository, and finally the synchronizer
     * refreshes. An error stops the chain. The Completable only runs on subscribe, but building it
     * here already creates the activation store and ticket database. For that reason the lazy
     * fields it reads must be declared above it, or they would still be null during construction.
     */
    val purgeTicketStore: Completable = getActivationStore().clearCompletable
        .andThen(getTicketDatabase().clearCompletable)
        .andThen(ticketStore.flush())
        .andThen(rxCompletable { getTicketSynchronizer().refreshTickets() })

    /**
     * Read at construction, so ticketDatabase must be declared above this line.
     */
    val expiredTickets: Observable<List<Ticket>> = getTicketDatabase().getAllTickets()

    /**
     * Completes once refresh() returns. Any exception thrown by refresh is delivered as the
     * Completable's error.
     */
    override fun refreshTickets(): Completable = Completable.fromAction { ticketStore.refresh() }

    /**
     * Fails when the fetch fails, so callers (the background sync) can retry.
     */
    override fun syncTickets(): Completable = ticketStore.fetchSync().flatMapCompletable { result ->
        when (result) {
            is Result.Success -> Completable.complete()
            is Result.Failure -> Completable.error(result.exception)
        }
    }

    /**
     * Drops the String key of the repository's KeyValue and keeps only the ticket list.
     * distinctUntilChanged then suppresses states equal to the previous one. Each subscriber gets
     * its own chain, so the first-emission pruning runs once per subscription.
     */
    private val ticketDtoState: Observable<UiState<List<TicketDTO>>> = ticketStore.state
        .pruneOfflineActivationsOnFirst()
        .map<UiState<List<TicketDTO>>> { state ->
            when (state) {
                UiState.Uninitialized -> UiState.Uninitialized
                UiState.Loading -> UiState.Loading
                is UiState.Content -> UiState.Content(state.isRefreshing, state.value.value)
            }
        }
        .distinctUntilChanged()

    /**
     * combineLatest emits nothing until the offline activation stream has emitted at least once.
     * The doOnError only logs, so the error still terminates the stream. withLatestFrom drops any
     * state that arrives before serverTimes has emitted.
     */
    val nonExpiredTicketsState: Observable<UiState<List<Ticket>>> =
        Observables.combineLatest(ticketDtoState, getOfflineActivationsStream())
            .map<UiState<List<Ticket>>> { (state, offlineActivations) ->
                when (state) {
                    is UiState.Content -> UiState.Content(
                        state.isRefreshing,
                        mergeActivationsWithTickets(state.value, offlineActivations)
                    )
                    UiState.Loading -> UiState.Loading
                    UiState.Uninitialized -> UiState.Uninitialized
                }
            }
            .distinctUntilChanged()
            .doOnError { error ->
                logger.warn { "Unexpected termination of nonExpiredTickets stream: $error" }
            }
            .withLatestFrom(timeService.serverTimes)
            .map<UiState<List<Ticket>>> { (state, serverTime) ->
                when (state) {
                    // Drop tickets that have run out by server time and sort the rest
                    is UiState.Content -> state.copy(
                        value = state.value
                            .filter { ticket -> serverTime.currentTime < ticket.expiresAt.time }
                            .sortedWith(TicketComparator.create(serverTime))
                    )
                    // Non-content states carry no tickets, so no time filtering applies.
                    UiState.Loading, UiState.Uninitialized -> state
                }
            }

    /**
     * Callers that want a plain list see an empty list while loading, so they cannot tell "no
     * tickets" apart from "not loaded yet".
     */
    val nonExpiredTickets: Observable<List<Ticket>> = nonExpiredTicketsState.map { state ->
        when (state) {
            UiState.Uninitialized, UiState.Loading -> emptyList()
            is UiState.Content -> state.value
        }
    }

    override fun observeTicketsState(): Observable<UiState<List<Ticket>>> = nonExpiredTicketsState

    override fun observeActiveTickets(): Observable<List<Ticket>> = nonExpiredTickets

    /**
     * All tickets: the non-expired ones, then the expired ones held in the local page cache.
     */
    override fun observeTickets(): Observable<List<Ticket>> =
        Observables.combineLatest(nonExpiredTickets, expiredTickets) { current, expired -> current + expired }

    /**
     * Each getter forces its Lazy: the first call creates the instance and later calls return the
     * same one.
     */
    private fun getTicketDatabase(): TicketDbCache = ticketDatabase.value

    private fun getOfflineActivationsStream(): Observable<List<OfflineActivation>> =
        offlineActivationsStream.value

    private fun getActivationStore(): OfflineActivationRepository = offlineActivationStore.value

    private fun getTicketSynchronizer(): TicketValidator = ticketSynchronizer.value

    private fun getTicketActivator(): TicketActivator = ticketActivator.value

    private fun getTimePatternResolver(): DatePatternResolver = timePatternResolver.value

    /**
     * Uses the ticket list current at the moment of the call. If the state is still Loading or
     * Uninitialized, the list is empty, so activateOfflineTicket returns a Failure result.
     * singleOrError errors if the stream completes without emitting.
     */
    override fun activateTicket(ticket: Ticket): Single<ActivationResult> {
        return ticketDtoState.take(1)
            .map { state ->
                when (state) {
                    UiState.Uninitialized, UiState.Loading -> emptyList()
                    is UiState.Content -> state.value
                }
            }
            .singleOrError()
            .flatMap { tickets -> activateOfflineTicket(ticket, tickets) }
    }

    /**
     * Hands PagingFactory the ticket database and getExpired, which loads one page of expired
     * tickets by page number and page size.
     */
    override fun <T : Any> getPagedTickets(
        config: androidx.paging.PagedList.Config,
        notifyScheduler: Scheduler,
        pageTransform: (List<Ticket>) -> List<T>
    ): PagedStore<T> {
        return PagingFactory.create(
            getTicketDatabase(),
            ::getExpired,
            pageTransform,
            config,
            notifyScheduler
        )
    }

    /**
     * Delegates to the lazily built synchronizer, so the first call creates it.
     */
    override fun getTicketImage(ticketId: Long, type: ActivatableScan): ValidationStateProvider {
        return getTicketSynchronizer().createValidator(ticketId, type)
    }

    /**
     * publish shares one upstream subscription between the pruning branch and the merge. The
     * pruning branch emits no items, so downstream sees exactly the upstream emissions. take(1)
     * limits pruning to the first state. Failures are logged and completed so that they never
     * terminate the ticket state stream.
     */
    private fun Observable<UiState<KeyValue<String, List<TicketDTO>>>>.pruneOfflineActivationsOnFirst():
        Observable<UiState<KeyValue<String, List<TicketDTO>>>> {
        // On the first emission, prune offline activations against the synced tickets, then pass all emissions on
        return publish { upstream ->
            upstream.take(1)
                .switchMapCompletable { state ->
                    val syncedTickets = (state as? UiState.Content)?.value?.value
                    // If the first state is Loading or Uninitialized, this subscription never
                    // prunes, because only that first emission is examined.
                    if (syncedTickets != null) {
                        pruneOfflineActivations(syncedTickets)
                            .doOnError { error ->
                                logger.warn { "Failed pruning offline activations: $error" }
                            }
                            .onErrorComplete()
                    } else {
                        Completable.complete()
                    }
                }
                .toObservable<UiState<KeyValue<String, List<TicketDTO>>>>()
                .mergeWith(upstream)
        }
    }

    /**
     * Waits for one session emission, then checks the current session state. While logged out it
     * returns Failure(UserRequiredException) without calling the API. This Single never errors:
     * HTTP failures and thrown errors are both returned as Result.Failure.
     */
    private fun getExpired(
        page: Int,
        size: Int
    ): Single<Result<PaginatedResponse<Ticket>>> {
        return userAccountRepository.stream
            .take(1)
            .firstOrError()
            .flatMap {
                if (userAccountRepository.state is UserSession.SessionState.LoggedIn) {
                    ticketsApiService.fetchExpiredTickets(page, size)
                        .map<Result<PaginatedResponse<Ticket>>> { response ->
                            if (response.response().isSuccessful) {
                                // A successful response without a body throws here, and the
                                // onErrorReturn below turns that into a Failure.
                                val body = response.response().body()!!
                                // Expired tickets get activation info only when the server reports
                                // activatedAt, and it is never marked as an offline activation.
                                Result.Success(
                                    PaginatedResponse(
                                        body.page,
                                        body.content.map { ticket ->
                                            ticket.toTicket(
                                                ticket.activatedAt?.let { activatedAt ->
                                                    ActivationInfo(
                                                        activatedAt = activatedAt,
                                                        isOfflineActivated = false
                                                    )
                                                }
                                            )
                                        }
                                    )
                                )
                            } else {
                                // A non-2xx response becomes a TicketApiError that carries the
                                // HTTP error.
                                Result.Failure(TicketApiError(response.httpError()))
                            }
                        }
                        .onErrorReturn { error -> Result.Failure(error) }
                } else {
                    Single.just<Result<PaginatedResponse<Ticket>>>(
                        Result.Failure(UserRequiredException())
                    )
                }
            }
    }

    /**
     * Collects the media URLs of all tickets and removes duplicates, so each URL is passed to
     * openUrl once per response. The terminal toList forces the lazy sequence; without it, no
     * openUrl call would run.
     */
    private fun cacheMediaResources(tickets: List<TicketDTO>) {
        tickets.asSequence()
            .map(::extractMediaUrls)
            .flatten()
            .distinct()
            .map { url -> mediaCache.openUrl(url) }
            .toList()
    }

    /**
     * Yields the four image and icon fields, plus the URL of each Video validation method. Every
     * other validation type contributes null. Nulls are removed, and URLs that fail to parse are
     * logged and dropped.
     */
    private fun extractMediaUrls(ticket: TicketDTO): Sequence<String> = sequence<String?> {
        yield(ticket.iconUrl)
        yield(ticket.imageUrl)
        yield(ticket.info?.imageUrl)
        yield(ticket.info?.iconUrl)
        yieldAll(
            ticket.validation?.map { method ->
                when (method) {
                    is ValidationMethodDTO.Video -> method.url
                    is ValidationMethodDTO.QR,
                    is ValidationMethodDTO.Unknown,
                    is ValidationMethodDTO.VixBarcode,
                    is ValidationMethodDTO.NexumBarcode -> null
                }
            } ?: emptyList()
        )
    }.filterNotNull().filter { url ->
        val isValid = url.isValidMediaUrl()
        // After filterNotNull the value is never null, so the comparison with false only catches
        // URLs that fail to parse.
        if (isValid == false) {
            logger.warn {
                "Malformed media url in Ticket with ID ${ticket.id}. Url: $url"
            }
        }
        isValid == true
    }

    /**
     * Returns null for a null receiver. Otherwise it returns true only when OkHttp parses the
     * string as an http or https URL.
     */
    private fun String?.isValidMediaUrl(): Boolean? =
        this?.let { it.toHttpUrlOrNull() != null }

    /**
     * Splits the synced tickets into those with a stored offline activation and those without one.
     * The result lists the first group before the second; nonExpiredTicketsState sorts the
     * combined list afterwards.
     */
    private fun mergeActivationsWithTickets(
        syncedTickets: List<TicketDTO>,
        offlineActivations: List<OfflineActivation>
    ): List<Ticket> {
        val (activated, toActivate) = syncedTickets.partition { ticket ->
            offlineActivations.any { activation ->
                activation.ticketID == ticket.id
            }
        }

        // first cannot throw here, because partition put a ticket in this group only if a matching
        // activation exists. If several activations share an id, the first one wins.
        return activated.map { ticket ->
            val offlineActivation = offlineActivations.first { activation ->
                activation.ticketID == ticket.id
            }

            val activatedAt = ticket.activatedAt

            // The server doesn't know the activation yet, or knows an older one: show the offline activation
            if (activatedAt == null || activatedAt.before(offlineActivation.offlineActivatedAt)) {
                val activation = ActivationInfo(
                    activatedAt = ticket.activatedAt ?: offlineActivation.offlineActivatedAt,
                    isOfflineActivated = true,
                    offlineActivationLocation = offlineActivation.location,
                    offlineActivatedAt = offlineActivation.offlineActivatedAt
                )
                val timePattern = ticket.validity.period
                // Expiry is recomputed only when the server has no activation. The validity
                // pattern is resolved from the offline activation time in the ticket's zone, and
                // the server's expiresAt is used if the pattern resolves to null. The !! below
                // holds because offlineActivatedAt was set just above.
                val expiresAt = if (ticket.activatedAt == null) {
                    getTimePatternResolver()
                        .resolvePattern(
                            DateTime(activation.offlineActivatedAt!!.time).withZone(
                                DateTimeZone.forID(
                                    timePattern.tzid
                                )
                            ),
                            timePattern.pattern
                        )
                        ?.toDate()
                        ?: ticket.expiresAt
                } else {
                    ticket.expiresAt
                }
                ticket.toTicket(activation).copy(expiresAt = expiresAt)
            } else {
                // The server activation is at or after the offline one, so the server data is
                // shown.
                ticket.toTicket(
                    ActivationInfo(
                        activatedAt = activatedAt,
                        isOfflineActivated = false
                    )
                )
            }
        }.plus(
            toActivate.map { ticket ->
                ticket.toTicket(
                    ticket.activatedAt
                        ?.let { activatedAt ->
                            ActivationInfo(
                                activatedAt = activatedAt,
                                isOfflineActivated = false
                            )
                        }
                )
            }
        )
    }

    /**
     * Activation proceeds only if the ticket is still in the current synced list. A Success result
     * triggers a repository refresh so the new state is reloaded; any other result passes through
     * without a refresh.
     */
    private fun activateOfflineTicket(
        ticket: Ticket,
        tickets: List<TicketDTO>
    ): Single<ActivationResult> {
        val localTicket = tickets.firstOrNull { it.id == ticket.id }
        return if (localTicket != null) {
            getTicketActivator().activate(ticket).doOnSuccess { result ->
                if (result is ActivationResult.Success) {
                    ticketStore.refresh()
                }
            }
        } else {
            // Failure is reported as an ActivationResult rather than as a Single error.
            Single.just<ActivationResult>(
                ActivationResult.Failure(
                    IllegalStateException("Unable to find local ticket matching offline activation")
                )
            )
        }
    }

    // Removes offline activations whose ticket is gone or whose server activation is not older
    private fun pruneOfflineActivations(syncedTickets: List<TicketDTO>): Completable =
        getActivationStore().activationsObservable.flatMapCompletable { activationsLoadResult ->
            when (activationsLoadResult) {
                is Result.Success -> {
                    // Collects the ticket ids of activations to delete, then issues all deletions
                    // together.
                    val obsoleteIds = mutableListOf<Long>()
                    for (activation in activationsLoadResult.value) {
                        val ticket = syncedTickets.firstOrNull { it.id == activation.ticketID }
                        if (ticket != null) {
                            val activatedAt = ticket.activatedAt
                            // Example: a server time of 10:00 and an offline time of 09:30 make
                            // the activation obsolete. A server activatedAt of null keeps it.
                            if (activatedAt != null && activatedAt.time >= activation.offlineActivatedAt.time) {
                                obsoleteIds.add(activation.ticketID)
                            }
                        } else {
                            // An activation whose ticket is no longer in the synced list is
                            // treated as obsolete.
                            obsoleteIds.add(activation.ticketID)
                        }
                    }
                    if (obsoleteIds.isNotEmpty()) {
                        logger.info {
                            "Pruning obsolete offline-activations with IDs: " + obsoleteIds.joinToString(",")
                        }
                        // The deletions run merged; the step completes when all of them finish,
                        // and one failing deletion errors the whole merge.
                        Completable.merge(obsoleteIds.map { id -> getActivationStore().deleteActivation(id) })
                    } else {
                        Completable.complete()
                    }
                }

                is Result.Failure -> Completable.complete()
            }
        }

    /**
     * Creating the activator also forces creation of the activation store.
     */
    private fun createTicketActivator(locationEmitter: LocationProvider) =
        TicketActivator(ticketsApiService, getActivationStore(), timeService, locationEmitter)

    private fun createTimePatternResolver() = DatePatternResolver()

    private fun createOfflineActivationStore(driver: SqlDriver) =
        OfflineActivationRepository(driver)

    private fun createTicketDatabase(driver: SqlDriver) = TicketDbCache(driver)

    /**
     * Passes this service to the synchronizer. The lazy creation ensures construction has finished
     * before that happens.
     */
    private fun createTicketSynchronizer(driver: SqlDriver) =
        TicketValidator(
            this,
            ticketsApiService,
            timeService,
            driver,
            DefaultDispatcherSet
        )

    private fun activationStoreStream() =
        getActivationStore()
            .activationsFlowable

    // Loads from the delegate only while a user is logged in, otherwise fails with UserRequiredException
    class UserGuardedDataProvider<T : Any>(
        private val delegateDataProvider: DataProvider<T>,
        private val userAccountRepository: UserSession
    ) : DataProvider<T> {
        /**
         * Waits for one session emission, then reads the current state. While logged out, the
         * returned Single succeeds with a LoadFailure rather than erroring.
         */
        override fun load(oldData: T?): Single<DataProvider.LoadResult<T>> {
            return userAccountRepository.stream.take(1).firstOrError().flatMap {
                if (userAccountRepository.state is UserSession.SessionState.LoggedIn) {
                    delegateDataProvider.load(oldData)
                } else {
                    Single.just<DataProvider.LoadResult<T>>(
                        DataProvider.LoadResult.LoadFailure(UserRequiredException())
                    )
                }
            }
        }
    }
}
