/*
 * Keeps one ValidationStateProvider per wallet id, plus one coroutine per Scan&Go wallet that
 * re-syncs that provider when the wallet's blocked flag changes. The init collector reconciles
 * both maps against every wallet list. It cancels jobs for vanished wallets, awaits and drops
 * their providers, and starts jobs for newly seen Scan&Go ids. Providers are built lazily by
 * getValidationService and cached until their wallet leaves the list or purgeValidationServices
 * runs.
 */
package app.wallet4

import app.coroutines.DispatcherSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import app.time.ServerTimeProvider
import app.validation.GenfareQrValidation
import app.validation.NexumBarcodeValidation
import app.validation.ValidationStateProvider
import app.validation.VixBarcodeValidation
import validation.ValidationType
import wallet.api.WalletApi
import app.wallet.data.WalletValidationObjectsDBCache
import app.wallet2.WalletCard

class WalletValidationServiceManager(
    private val walletStream: Flow<List<WalletCard>>,
    private val walletApi: WalletApi,
    private val timeService: ServerTimeProvider,
    private val walletValidationObjectCacheFactory: WalletValidationObjectsDBCache.ValidationObjectDBCacheFactory,
    private val dispatchers: DispatcherSet,
    private val appScope: CoroutineScope,
) {
    /**
     * Builds a manager bound to one wallet list stream.
     */
    interface ServiceManagerFactory {
        fun create(walletStream: Flow<List<WalletCard>>): WalletValidationServiceManager
    }

    /**
     * Keyed by wallet id. getValidationService synchronizes on this map while filling it.
     */
    private val validationServices = HashMap<Long, ValidationStateProvider>()
    /**
     * Holds at most one blocked-status job per Scan&Go wallet id.
     */
    private val validationJobs = mutableMapOf<Long, Job>()

    init {
        appScope.launch {
            // collectLatest abandons reconciling an older list when a newer one arrives, even
            // while it is awaiting a provider's sync below.
            walletStream.collectLatest {
                val walletIds = it.map { wallet -> wallet.id }.toSet()

                // Stop syncing wallets if they no longer exist in the list
                val walletsToStopSyncing = validationJobs.keys - walletIds
                walletsToStopSyncing.forEach {
                    validationJobs[it]?.cancel()
                    validationJobs.remove(it)
                }

                // Remove validation services for which there is no wallet
                val walletsToDestroy = validationServices.keys - walletIds
                walletsToDestroy.forEach {
                    // Waits for the provider's sync to complete before dropping it from the map.
                    validationServices[it]?.observeSyncCompletable()?.await()
                    validationServices.remove(it)
                }

                // Start watching the blocked status of Scan&Go wallets that are not watched yet
                for (wallet in it.filterIsInstance<WalletCard.ScanGo>()) {
                    // Ids that are already watched keep their job, so repeated lists do not start
                    // duplicates.
                    if (wallet.id !in validationJobs.keys) {
                        validationJobs[wallet.id] = syncScanGoWalletIfBlockedStatusChanges(wallet.id)
                    }
                }
            }
        }
    }

    suspend fun purgeValidationServices() {
        // Jobs are cancelled before the provider syncs are awaited, so no blocked-status sync
        // starts during the purge.
        validationJobs.values.forEach { it.cancel("purging validation services") }
        validationServices.values.forEach { it.observeSyncCompletable().await() }
        validationServices.clear()
        // Cancelled jobs stay in the map until this call drops every job whose isCancelled is
        // true.
        validationJobs.values.removeAll { it.isCancelled }
    }

    /**
     * Returns the cached provider for walletId if there is one. Otherwise it builds one for the
     * type, with a remote source and a per-wallet cache, and stores it. A later call with a
     * different type still gets the first provider.
     */
    fun getValidationService(walletId: Long, validationType: ValidationType): ValidationStateProvider = synchronized(validationServices) {
        validationServices[walletId]
            ?: when (validationType) {
                ValidationType.GENFARE_QR -> GenfareQrValidation(
                    validationId = walletId,
                    validationObjectSource = WalletValidationObjectRemoteSource(walletId, walletApi),
                    validationObjectCache = walletValidationObjectCacheFactory.create(walletId),
                    timeService = timeService,
                    dispatchers = dispatchers,
                )
                ValidationType.VIX_BARCODE -> VixBarcodeValidation(
                    validationId = walletId,
                    validationObjectSource = WalletValidationObjectRemoteSource(walletId, walletApi),
                    validationObjectCache = walletValidationObjectCacheFactory.create(walletId),
                    timeService = timeService,
                    dispatchers = dispatchers,
                )
                ValidationType.NEXUM_BARCODE -> NexumBarcodeValidation(
                    validationId = walletId,
                    validationObjectSource = WalletValidationObjectRemoteSource(walletId, walletApi),
                    validationObjectCache = walletValidationObjectCacheFactory.create(walletId),
                    timeService = timeService,
                    dispatchers = dispatchers,
                )
                // These types have no provider, so the call throws and nothing is cached.
                ValidationType.UNKNOWN, ValidationType.VIDEO -> throw IllegalArgumentException("ValidationService not supported for type $validationType")
            }.also {
                validationServices[walletId] = it
            }
    }

    /**
     * Launched in appScope rather than in the init collector's scope, so it outlives collectLatest
     * restarts until its job is cancelled.
     */
    private fun syncScanGoWalletIfBlockedStatusChanges(walletId: Long) = appScope.launch {
        // Lists without this wallet are skipped, and only changes of the blocked flag pass
        // through. The leading null makes the collector run once at start, then once per change.
        // Each run awaits observeSyncResults and is cancelled by the next emission. It does
        // nothing while no provider exists for the id.
        walletStream
            .mapNotNull { wallets -> wallets.find { wallet -> wallet.id == walletId } as? WalletCard.ScanGo }
            .distinctUntilChangedBy { it.isBlocked }
            // Starts with null, then passes on the latest wallet state
            .scan(null as WalletCard?) { _, newState -> newState }
            .distinctUntilChanged()
            .collectLatest { validationServices[walletId]?.observeSyncResults()?.await() }
    }
}
