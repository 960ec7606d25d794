/*
 * Starts syncs of both favorite stops and recent stops from several triggers: the app resuming,
 * the network coming back while resumed, a later account change, and a FavoriteStopRemoved push.
 * Every trigger calls the same helper, which launches the two syncs as separate coroutines in the
 * application scope and only logs failures. onApplicationCreate sets up the account and push
 * listeners. The onResume/onPause pair owns the network-watch job: resume replaces it and pause
 * cancels it.
 */
package app.stop.favorite

import app.account4.UserSession
import app.network6.NetworkStatusProvider
import app.network6.networkBecomesAvailable
import app.ui6.ApplicationCreateListener
import zendano.ZendaNo
import zendano.StopPushEvent as PushMessage
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import lifecycle.LifecycleCallbacks
import retry2.Result

/**
 * Triggers stop favorites/histories synchronization.
 */
internal class StopStorageSyncer(
  private val stopFavoriteRepository: StopFavoriteRepository,
  private val stopRecentStorage: StopRecentStorage,
  private val userAccountRepository: UserSession,
  private val networkStatusProvider: NetworkStatusProvider,
  private val stopPushService: ZendaNo,
  private val applicationScope: CoroutineScope,
) : ApplicationCreateListener, LifecycleCallbacks {

  /**
   * Subscription to the account stream, set up in onApplicationCreate.
   */
  private var accountChangeSubscription: Disposable? = null
  /**
   * Network-watch job, meant to be alive only between onResume and onPause.
   */
  private var netStatusChangeSignal: Job? = null

  /**
   * Stops watching the network while paused, so a reconnect in the background starts no sync; the
   * next onResume starts a fresh watch.
   */
  override fun onPause() {
    netStatusChangeSignal?.cancel("onStop")
  }

  override fun onResume() {
    triggerSyncFavoritesAndRecents()

    // Cancels any job still held if onResume runs twice without onPause, so at most one network
    // collector is kept here.
    netStatusChangeSignal?.cancel("unexpected retained job")
    netStatusChangeSignal = applicationScope.launch {
      networkStatusProvider.networkBecomesAvailable()
        .collect(NetworkRestoreCollector())
    }
  }

  /**
   * skip(1) drops the stream's first emission, so only later account changes trigger a sync, not
   * the initial session state.
   */
  override fun onApplicationCreate() {
    // Trigger stop sync when account changed
    accountChangeSubscription = userAccountRepository.stream
      .skip(1)
      .subscribe { onAccountChanged(it) }

    // Trigger stop sync when receive a `FavoriteStopRemoved` push
    applicationScope.launch(CoroutineName("collect stop push messages")) {
      // Every push message reaches StopPushCollector, which acts only on FavoriteStopRemoved.
      stopPushService.fares
        .collect(StopPushCollector())
    }
  }

  private fun onAccountChanged(state: UserSession.SessionState) {
    AppLogger.logger.debug { "Syncing b/c user account changed: $state" }

    triggerSyncFavoritesAndRecents()
  }

  /**
   * Returns at once. Both syncs run concurrently in their own named coroutines, and a Failure
   * result is only logged at debug level.
   */
  private fun triggerSyncFavoritesAndRecents() {
    AppLogger.logger.debug { "Syncing stop storage..." }

    applicationScope.launch(CoroutineName("sync favorite stops")) {
      when (val result = stopFavoriteRepository.sync()) {
        is Result.Success -> {
          /* NOP*/
        }

        is Result.Failure ->
          AppLogger.logger.debug(result.exception) { "Failed syncing favorite stops" }
      }
    }

    applicationScope.launch(CoroutineName("sync recent stops")) {
      when (val result = stopRecentStorage.sync()) {
        is Result.Success -> {
          /* NOP*/
        }

        is Result.Failure ->
          AppLogger.logger.debug(result.exception) { "Failed syncing recent stops" }
      }
    }
  }

  // Collect push messages received through the stop push service then trigger
  // sync process when the message is `FavoriteStopRemoved`.
  private inner class StopPushCollector : FlowCollector<PushMessage> {
    override suspend fun emit(message: PushMessage) {
      // An exception thrown from emit would end the collect call, so catching here keeps the push
      // collection running after a bad message.
      try {
        when (message) {
          is PushMessage.FavoriteStopRemoved -> {
            AppLogger.logger.debug { "Syncing b/c FavoriteStopRemoved push: $message" }

            triggerSyncFavoritesAndRecents()
          }
        }
      } catch (e: Throwable) {
        AppLogger.logger.error(e) { "Handling stop pushes throws" }
      }
    }
  }

  // Collect network availability changes while started,
  // then trigger sync process when the network becomes available.
  private inner class NetworkRestoreCollector : FlowCollector<Unit> {
    /**
     * Each Unit emitted means the network became available, and each one starts a full sync of
     * both stores.
     */
    override suspend fun emit(value: Unit) {
      triggerSyncFavoritesAndRecents()
    }
  }
}
