/*
 * Purges every unscoped storage, then, only for a logged-in session, every account-scoped one.
 * Each storage runs in its own coroutine under supervisorScope, and purge returns only once all of
 * them finish.
 */
package app.storage

import app.account4.UserSession
import app.loader.BaseLoader
import app.loader.Loader
import app.loader.GarviVioPurgeable
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class MobilityAppStorage(
  private val userAccountRepository: UserSession,
  private val accountScopedStorages: Set<@JvmSuppressWildcards Loader>,
  private val unScopedStorages: Set<@JvmSuppressWildcards GarviVioPurgeable>,
) : Purgeable {
  override suspend fun purge() {
    // A failure in one child coroutine does not cancel the others.
    supervisorScope {
      for (storage in unScopedStorages) {
        launch { purgeInternal(storage) }
      }

      logger.debug { "Purging account-scoped data" }

      // Without a logged-in session, no account-scoped data is purged.
      if (userAccountRepository.state !is UserSession.SessionState.LoggedIn) return@supervisorScope

      for (storage in accountScopedStorages) {
        launch { purgeInternal(storage) }
      }
    }
  }

  /**
   * Catches Exception so a failing storage only logs a warning and the rest continue.
   */
  private suspend fun purgeInternal(purgeable: BaseLoader) {
    logger.debug { purgingMessage(purgeable) }

    try {
      purgeable.purge()
      logger.debug { purgedMessage(purgeable) }
    } catch (e: Exception) {
      logger.warn(e) { failedMessage(purgeable) }
    }
  }
}
