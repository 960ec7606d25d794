/*
 * Keeps the favorite-route and recent-route stores synced by starting both syncs on several
 * triggers. These triggers are onResume, the network becoming available while resumed, account
 * changes after the first emission, and FavoriteRouteRemoved push events. onApplicationCreate
 * wires the account subscription and the push collector. onResume and onPause start and cancel the
 * network watcher. All work is launched in applicationScope, and each trigger starts two
 * independent coroutines through triggerSyncFavoritesAndRecents.
 */
package app.route.storage

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import agreement.di.AgreementApiProvider
import agreement.di.RouteEvent
import app.account4.UserSession
import app.network6.NetworkStatusProvider
import app.network6.networkBecomesAvailable
import app.ui6.ApplicationCreateListener
import io.reactivex.disposables.Disposable
import lifecycle.LifecycleCallbacks
import mu.KotlinLogging
import retry2.Result

private val logger = KotlinLogging.logger {}

class RouteStorageSyncer(
    private val routeFavoriteRepository: RouteFavoriteRepository,
    private val recentRouteStorage: RecentRouteStorage,
    private val userAccountRepository: UserSession,
    private val networkStatusProvider: NetworkStatusProvider,
    private val routePushService: AgreementApiProvider,
    private val applicationScope: CoroutineScope,
) : LifecycleCallbacks, ApplicationCreateListener {

    /**
     * Holds the network-availability collector between onResume and onPause; stays null until the
     * first onResume.
     */
    private var storageSyncJob: Job? = null
    private var userAccountSubscription: Disposable? = null

    /**
     * Each call adds another account subscription and another push collector, so repeated calls
     * would make every account change and push trigger duplicate syncs.
     */
    override fun onApplicationCreate() {
        userAccountSubscription = userAccountRepository.stream
            .skip(1) // ignore the first emission
            .subscribe { onAccountChanged(it) }

        // Runs for the whole applicationScope lifetime. onPause never cancels it.
        applicationScope.launch(CoroutineName("collect route push messages")) {
            routePushService.getAgreementApi().collect(RoutePushCollector(this@RouteStorageSyncer))
        }
    }

    override fun onResume() {
        // Syncs right away on resume, whatever the network state. The collector below then adds a
        // sync each time connectivity returns.
        triggerSyncFavoritesAndRecents()
        // Cancels a job that onPause did not stop, so at most one network collector is referenced
        // and running per resume.
        storageSyncJob?.cancel("unexpected retained job")
        storageSyncJob = applicationScope.launch {
            networkStatusProvider.networkBecomesAvailable()
                .collect(RouteSyncCollector(this@RouteStorageSyncer))
        }
    }

    override fun onPause() {
        // Stops only the network watcher; sync coroutines already launched are separate children
        // of applicationScope and keep running.
        storageSyncJob?.cancel("onStop")
    }

    private fun triggerSyncFavoritesAndRecents() {
        logger.debug { routeStorageMessage() }
        // The two launches run concurrently. A Result.Failure from one is only logged at debug
        // level and does not stop or cancel the other.
        applicationScope.launch(CoroutineName("sync favorite routes")) {
            val result = routeFavoriteRepository.sync()
            if (result is Result.Failure) {
                logger.debug(result.exception) { "Failed syncing favorite routes" }
            }
        }

        applicationScope.launch(CoroutineName("sync recent routes")) {
            val result = recentRouteStorage.sync()
            if (result is Result.Failure) {
                logger.debug(result.exception) { "Failed syncing recent routes" }
            }
        }
    }
    private fun routeStorageMessage() = "Syncing route storage..."

    private fun onAccountChanged(accountChange: UserSession.SessionState) {
        logger.debug { accountChangedMessage(accountChange) }
        // Reuses the same full sync; the account state is used only for the log message.
        triggerSyncFavoritesAndRecents()
    }
    private fun accountChangedMessage(accountChange: UserSession.SessionState) =
        "Syncing b/c user account changed: $accountChange"

    private class RoutePushCollector(
        private val routeStorageSyncer: RouteStorageSyncer,
    ) : FlowCollector<RouteEvent> {

        override suspend fun emit(value: RouteEvent) {
            handlePush(value)
        }

        /**
         * Only FavoriteRouteRemoved has a branch; any other RouteEvent passes through the when
         * without action. The catch logs failures so that one bad event does not end the
         * long-running push collection.
         */
        private suspend fun handlePush(event: RouteEvent) {
            try {
                when (event) {
                    is RouteEvent.FavoriteRouteRemoved -> {
                        logger.debug { favoriteRemovedMessage(event) }
                        routeStorageSyncer.triggerSyncFavoritesAndRecents()
                    }
                }
            } catch (t: Throwable) { logger.error(t) { routePushFailedMessage() } }
        }
        private fun favoriteRemovedMessage(event: RouteEvent) = "Syncing b/c FavoriteRouteRemoved push: $event"
        private fun routePushFailedMessage() = "Handling route pushes throws"
    }

    private class RouteSyncCollector(
        private val routeStorageSyncer: RouteStorageSyncer,
    ) : FlowCollector<Unit> {

        override suspend fun emit(value: Unit) {
            handleEmission(value)
        }

        suspend fun handleEmission(value: Unit) {
            // Every Unit emitted by networkBecomesAvailable starts a full sync of both stores,
            // with no debounce here.
            routeStorageSyncer.triggerSyncFavoritesAndRecents()
        }
    }
}
