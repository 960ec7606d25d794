/*
 * Clears account state on the IO dispatcher. It resets the repository first, then clears the user
 * id store; if reset throws, clear never runs.
 */
package storage

import app.account4.AccountRepository
import app.account4.UserIdStore
import app.loader.Loader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AccountStorage(
  private val accountService: AccountRepository,
  private val manageUserAccount: UserIdStore,
) : Loader {
  override suspend fun purge() {
    withContext(Dispatchers.IO) {
      accountService.reset()
      manageUserAccount.clear()
    }
  }
}
