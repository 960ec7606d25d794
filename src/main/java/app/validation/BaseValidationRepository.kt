/*
 * Exposes the cache state of one validation object as an Rx stream built from a remote source, a
 * local cache and server time. A simple repository pairs RemoteFetcher, which asks the remote
 * source for the object, with ValidationRepo, which reads, writes and clears the local cache. Its
 * UiState stream is shared through publish: each settled content value starts cache side effects,
 * while the same value is mapped to a CacheState through the subclass's queryPersisted. The result
 * is replayed to late subscribers and turned into Expired once server time reaches the object's
 * expiry.
 */
package app.validation

import app.cache.DataPersister
import app.cache.DataProvider
import app.cache.Repository
import app.cache.RepositoryFactory
import app.coroutines.DispatcherSet
import app.state.UiState
import app.time.ServerTime
import app.time.ServerTimeProvider
import com.velrilia.mobility.app.validation.dto.ValidationObjectDTO
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.combineLatest
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle
import retry2.retryWithBackoff
import validation.ValidationType
import java.io.IOException
import kotlin.reflect.KClass

private val logger = logging.LoggerFactory.logger { }

/**
 * Subclasses supply the DTO class they handle, how to query and persist it, and how to delete it;
 * the base class wires these into one state stream.
 */
abstract class BaseValidationRepository<T : ExpiringScan>(
    private val validationId: Long,
    private val validationType: ValidationType,
    private val remoteValidationObjectSource: ValidationObjectSource,
    private val validationObjectCache: ValidationObjectCache,
    timeService: ServerTimeProvider,
    dispatchers: DispatcherSet
) : ValidationStateProvider {
    /**
     * Only repository content whose runtime class equals this one is passed to queryPersisted; any
     * other DTO class maps to NotApplicable.
     */
    abstract val objectClass: KClass<out ValidationObjectDTO>

    protected abstract fun queryPersisted(dto: ValidationObjectDTO): Observable<T>;

    val timeStream = timeService.serverTimes;

    /**
     * Passing this during construction is possible because both helpers only read constructor
     * properties, which are already assigned at this point.
     */
    private val validationRepo: Repository<ValidationObjectDTO?> =
        RepositoryFactory(logger).createSimpleRepository(
            RemoteFetcher(dispatchers, this),
            ValidationRepo(dispatchers, this)
        )

    /**
     * Because combineLatest waits for both sources, nothing is emitted until the server time
     * stream has produced at least one value.
     */
    fun Observable<CacheState>.withExpiry(): Observable<CacheState> {
        fun toUiState(o: Pair<CacheState, ServerTime>): CacheState {
            val (state, currentTime) = o;
            // Expiry is inclusive: with expiresAt.time 1000 and currentTime 1000, the Present
            // state becomes Absent(Expired), while currentTime 999 keeps it Present.
            return when (state) {
                is CacheState.Present -> if (state.value.expiresAt.time <= currentTime.currentTime)
                    CacheState.Absent(CacheAbsenceReason.Expired)
                else
                    state
                else -> state
            };
        }

        // Each new server time re-evaluates the latest cache state, so an object can become
        // expired without any new cache event.
        return io.reactivex.rxkotlin.Observables.combineLatest(this, timeStream)
            .map(::toUiState)
    }

    protected abstract fun saveToCache(dto: ValidationObjectDTO): Maybe<Unit>

    protected abstract fun deleteFromCache(dto: ValidationObjectDTO): Maybe<Unit>

    /**
     * LazyThreadSafetyMode.NONE adds no locking, so this value must be first read from a single
     * thread.
     */
    private val replayedState by lazy(LazyThreadSafetyMode.NONE) {
        // Returns the original state stream with the side-effect completables merged in; those
        // completables emit no items, but their errors terminate the merged stream.
        fun handleStateEvents(stateStream: Observable<UiState<ValidationObjectDTO?>>): Observable<UiState<ValidationObjectDTO?>> {
            fun isNotLoading(it: UiState.Content<*>) = !it.isRefreshing

            // Saves a non-null DTO and then flushes the repository; null content or an empty Maybe
            // from saveToCache completes without a flush.
            fun handleRemoteContent(content: UiState.Content<*>): Completable {
                fun clearAfterRemote(it: Unit) = validationRepo.flush()

                return (content.value as ValidationObjectDTO?)?.let {
                    saveToCache(it).flatMapCompletable(::clearAfterRemote)
                } ?: Completable.complete()
            }

            // Deletes a non-null DTO and then runs a sync; a failing sync is retried with backoff
            // only for IOException, with at most one retry.
            fun handlePersistedContent(content: UiState.Content<*>): Completable {
                fun fetchWithRetry(it: Unit): CompletableSource {
                    return observeSyncResults().retryWithBackoff(logger::debug, maxRetries = 1) { error: Throwable -> error is IOException }
                        .ignoreElement()
                }

                return (content.value as ValidationObjectDTO?)?.let {
                    deleteFromCache(it).flatMapCompletable(::fetchWithRetry)
                } ?: Completable.complete()
            }

            // Only Content values that are no longer refreshing pass, and repeats of an equal
            // value are dropped so side effects run once per distinct settled value.
            val contentStream = stateStream
                .ofType(UiState.Content::class.java)
                // ignore content that is still refreshing
                .filter(::isNotLoading)
                .distinctUntilChanged()
            // switchMapCompletable cancels work still running for the previous content when new
            // content arrives.
            val persistedCompletable = contentStream.switchMapCompletable(::handlePersistedContent)
            val remoteCompletable = contentStream.switchMapCompletable(::handleRemoteContent)

            return stateStream
                .mergeWith(remoteCompletable)
                .mergeWith(persistedCompletable)
        }

        fun mapRepoValue(repoValue: UiState<ValidationObjectDTO?>): Observable<CacheState> {
            // The cast holds because this is only called from the Content branch below.
            fun toStateValue(validationObject: ExpiringScan): CacheState.Present {
                return CacheState.Present(
                    (repoValue as UiState.Content<*>).isRefreshing,
                    validationObject
                )
            }

            val theResult: Observable<CacheState> = when (repoValue) {
                is UiState.Content<*> -> {
                    (repoValue.value as ValidationObjectDTO?)?.let {
                        // Compares exact runtime classes, so a subclass of objectClass also counts
                        // as not applicable.
                        if (it::class == objectClass) {
                            // only DTOs of the class handled here are mapped, any other is not applicable
                            queryPersisted(it).map(::toStateValue);
                        } else {
                            Observable.just(CacheState.NotApplicable);
                        }
                    } ?: Observable.just(CacheState.Absent(CacheAbsenceReason.Unavailable))
                }
                UiState.Uninitialized -> Observable.just(CacheState.Absent(CacheAbsenceReason.NeverSynced))
                UiState.Loading -> Observable.just(CacheState.Loading)
            }
            return theResult;
        }

        // create a state flow which is merged with validation state, though
        // is relying on it. hence the nesting here
        validationRepo.state
            .publish(::handleStateEvents)
            .switchMap(::mapRepoValue);
    }

    /**
     * replay(1).refCount() shares one upstream among subscribers and hands the latest state to
     * late ones; expiry is applied after sharing, so each subscriber combines it with server time
     * itself.
     */
    override val state by lazy(LazyThreadSafetyMode.NONE) {
        replayedState
            .replay(1)
            .refCount()
            .withExpiry()
    }

    class RemoteFetcher(
        private val dispatchers: DispatcherSet,
        private val fetcher: BaseValidationRepository<*>
    ) : DataProvider<ValidationObjectDTO?> {
        /**
         * oldData is not used; every load asks the remote source afresh.
         */
        override fun load(oldData: ValidationObjectDTO?): Single<DataProvider.LoadResult<ValidationObjectDTO?>> =
            rxSingle(context = dispatchers.defaultDispatcher) {
                val valResult = fetcher.remoteValidationObjectSource.fetch(fetcher.validationType);
                // Missing objects load as null and unsupported ones as an Unknown DTO, so both
                // count as successful loads; only failure and error results become LoadFailure.
                when (valResult) {
                    is ValidationObjectSource.LookupResult.Success ->
                        DataProvider.LoadResult.LoadSuccess(valResult.validationObject);
                    is NotAvailableResult -> DataProvider.LoadResult.LoadSuccess(null);
                    is NotSupportedResult -> {
                        DataProvider.LoadResult.LoadSuccess(ValidationObjectDTO.Unknown());
                    }
                    is FailureResult -> DataProvider.LoadResult.LoadFailure(valResult.error);
                    is ErrorResult -> DataProvider.LoadResult.LoadFailure(valResult.error);
                }
            }

    }

    class ValidationRepo(
        private val dispatchers: DispatcherSet,
        private val branchPersister: BaseValidationRepository<*>
    ) : DataPersister<ValidationObjectDTO?> {
        /**
         * rxSingle is cold, so this one Single reruns the cache read on every subscription rather
         * than caching the first result.
         */
        private val loadResult =
            rxSingle(context = dispatchers.defaultDispatcher) {
                try {
                    // An empty cache is reported as PersistEmpty instead of fetching, and any
                    // IOException while checking or fetching becomes PersistFailure.
                    if (branchPersister.validationObjectCache.isEmpty(branchPersister.validationType)) {
                        DataPersister.PersistState.PersistEmpty
                    } else {
                        DataPersister.PersistState.PersistSuccess(
                            branchPersister.validationObjectCache.fetch(
                                branchPersister.validationType
                            )
                        )
                    };
                } catch (ioe: IOException) {
                    DataPersister.PersistState.PersistFailure(ioe);
                }
            }

        override fun observeState(): Single<DataPersister.PersistState<ValidationObjectDTO?>> = loadResult;

        /**
         * Clears the whole cache, not only this validation type, each time the Completable is
         * subscribed.
         */
        private val clearResult =
            rxCompletable(dispatchers.defaultDispatcher) {
                branchPersister.validationObjectCache.clear();
            }

        override fun flushChanges(): Completable = clearResult;

        /**
         * A successful store always reports WriteUnchanged; an IOException from store is returned
         * as WriteFailure instead of being thrown.
         */
        override fun persist(data: ValidationObjectDTO?): Single<DataPersister.WriteResult> = rxSingle(dispatchers.defaultDispatcher) {
            try {
                branchPersister.validationObjectCache.store(branchPersister.validationType, data);
                DataPersister.WriteResult.WriteUnchanged
            } catch (ioe: IOException) {
                DataPersister.WriteResult.WriteFailure(ioe);
            }
        }
    }

    /**
     * Triggers a remote sync through the repository; the persisted-content handler calls this
     * after deleting cached content.
     */
    override fun observeSyncResults() = validationRepo.fetchSync();

    override fun observeSyncCompletable() = validationRepo.flush();
}
