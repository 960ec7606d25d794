/*
 * Fetches translations from LocalizationApi, keeps the latest hash-keyed result in an in-memory
 * store and serves it by locale. The fetcher maps each hashed response to a HashedLocalizations,
 * and RepositoryFactory joins the fetcher and the store into a UiState stream. That stream is
 * reduced to a plain list. Locale changes from LocaleSource pick the matching entry from the
 * latest list, and the result is shared so that late subscribers get the current entry. forLocale
 * reads the same list synchronously.
 */
package l10n.localization

import kotlinx.coroutines.Dispatchers
import app.cache.DataPersister
import app.cache.DataPersister.PersistState
import app.cache.DataPersister.PersistState.PersistEmpty
import app.cache.DataPersister.PersistState.PersistSuccess
import app.cache.DataPersister.WriteResult
import app.cache.DataPersister.WriteResult.WriteUnchanged
import app.cache.KeyValue
import app.cache.RepositoryFactory
import app.payment3.LocaleSource
import app.state.UiState
import kotlinx.coroutines.rx2.asObservable
import cache.hashed.HashedResponseSource
import com.velrilia.app.base.utils.entity.HashedResponse
import com.velrilia.mobility.app.l10n.data.dto.LocalizationDTO
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import localization.LocalizationService
import localization.Localizations
import com.velrilia.mobility.app.l10n.data.api.LocalizationApi
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

class LocalizationRepository(
    localeObserver: LocaleSource,
    localizationApi: LocalizationApi
) : LocalizationService {

    private val localizationFetcher = HashedResponseSource(
        localizationApi::getLocalizations,
        ::mapResponse
    )
    private val store = LocalizationStateStore()
    private val localizationState = RepositoryFactory(LOGGER).createRepository(localizationFetcher, store)
    /**
     * Uninitialized, Loading and content-less states all become an empty list, and
     * distinctUntilChanged drops lists that are equal to the previous one.
     */
    private val localizationsStream = localizationState.state
        .map(::extractLocalizations)
        .distinctUntilChanged()

    private val localeStream = localeObserver.getLocale().asObservable(Dispatchers.Main)
    /**
     * switchMap drops the previous locale's inner stream whenever a new locale arrives, so only
     * the latest locale's lookups are emitted. Because doOnNext sits after autoConnect, it logs
     * once per subscriber for each emission.
     */
    private val localizationSelection = localeStream
        .switchMap(::localizationsForLocale)
        .distinctUntilChanged()
        .replay(1)          // Make it Hot: Caches last emission to be given immediately to new subscribers (Rx)
        .autoConnect()
        .doOnNext { localizations ->
            LOGGER.debug {
                val locale = localizations.locale
                val size = localizations.size
                "L10N: localizationsStream emits After replay(): $locale size: $size"
            }
        }

    /**
     * Refreshes the localization state.
     *
     * NOTE: Should refresh die? For exmaple when user logged out: new translations are still needed?
     * Should refresh also occur with some time interval like other refreshes? ReRefresh on relog?
     */
    override fun shutdown() {
        localizationState.refresh()
    }

    /**
     * Blocks the caller until the list stream emits. If the first state seen is Uninitialized or
     * Loading, the list is empty and the result is null. Matching compares the language only, so a
     * locale of "en" with country "US" matches an "en" entry.
     */
    override fun forLocale(locale: Locale): Localizations? {
        return localizationsStream
            .blockingFirst()
            .find { it.locale.language == locale.language }
    }

    override fun observe(): Observable<Localizations> {
        return localizationSelection
    }

    private fun mapResponse(response: HashedResponse<LocalizationDTO>): KeyValue<String, List<Localizations>> {
        // The response hash becomes the entry key, and each DTO becomes one LocalizationsImpl.
        return HashedLocalizations(response.hash, response.content.mapToLocalizations())
    }

    private fun extractLocalizations(state: UiState<KeyValue<String, List<Localizations>>>): List<Localizations> {
        return when (state) {
            UiState.Uninitialized,
            UiState.Loading -> emptyList()
            is UiState.Content -> state.value?.value ?: emptyList()
        }
    }

    private fun List<LocalizationDTO>.mapToLocalizations(): List<LocalizationsImpl> {
        return map { dto ->
            LocalizationsImpl(
                locale = Locale(dto.localeId),
                localizations = dto.translations.map { it.key to it.text }.toMap()
            )
        }
    }

    private fun localizationsForLocale(newLocale: Locale): Observable<Localizations> {
        return localizationsStream.map { localizations ->
            findLocalization(newLocale, localizations)
        }
    }

    /**
     * Never returns null: if no language matches, an empty LocalizedMap for the requested locale
     * is emitted, so observers still receive a value for every locale change.
     */
    private fun findLocalization(locale: Locale, localizations: List<Localizations>): Localizations {
        return localizations
            .find { it.locale.language == locale.language }
            ?: Localizations.LocalizedMap(locale = locale)
    }

    /**
     * Keeps the latest hashed localizations in memory.
     */
    class LocalizationStateStore : DataPersister<KeyValue<String, List<Localizations>>> {
        /**
         * Sentinel for the empty state. readState reports PersistEmpty for any stored entry that
         * equals it, meaning the same key and the same list.
         */
        private val initialValue = HashedLocalizations("", emptyList())
        private val state = AtomicReference<KeyValue<String, List<Localizations>>>(initialValue)
        /**
         * fromCallable is lazy, so each subscription to this single cached Single reads the
         * current reference and therefore sees later writes.
         */
        private val stateObservable = Single.fromCallable(this::readState)
        private val resetCompletable = Completable.fromAction(this::resetState)

        override fun observeState(): Single<PersistState<KeyValue<String, List<Localizations>>>> {
            return stateObservable
        }

        override fun persist(data: KeyValue<String, List<Localizations>>): Single<WriteResult> {
            // The write happens only when the returned Single is subscribed, not when persist is
            // called.
            return Single.fromCallable {
                writeState(data)
            }
        }

        /**
         * Resets the store to the sentinel, so the next observeState emits PersistEmpty.
         */
        override fun flushChanges(): Completable {
            return resetCompletable
        }

        private fun resetState() {
            state.set(initialValue)
        }

        private fun readState(): PersistState<KeyValue<String, List<Localizations>>> {
            val current = state.get()
            return if (current == initialValue) {
                PersistEmpty
            } else {
                PersistSuccess(current)
            }
        }

        private fun writeState(data: KeyValue<String, List<Localizations>>): WriteResult {
            state.set(data)
            return WriteUnchanged
        }
    }
}
