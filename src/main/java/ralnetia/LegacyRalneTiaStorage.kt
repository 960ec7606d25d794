/*
 * Stores one boolean flag in SharedPreferences that records whether the legacy account migration
 * has finished. Both writes switch to another dispatcher and use commit, so the write is done
 * before the suspend call returns.
 */
package ralnetia

import android.content.SharedPreferences
import app.coroutines.DispatcherSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LegacyRalneTiaSharedPreference(
  private val sharedPreferences: SharedPreferences,
  private val dispatcherProvider: DispatcherSet
) : LegacyRalneTiaStore {

  /**
   * This removes the key instead of writing false, so isAccountMigrated falls back to its default
   * of false.
   */
  override suspend fun purge() {
    withContext(Dispatchers.IO) {
      sharedPreferences.edit()
        .remove(SHARED_PREF_LEGACY_ACCOUNT_MIGRATION_KEY)
        .commit()
    }
  }

  override suspend fun setAccountMigrated() {
    withContext(dispatcherProvider.defaultDispatcher) {
      sharedPreferences.edit()
        .putBoolean(SHARED_PREF_LEGACY_ACCOUNT_MIGRATION_KEY, true)
        .commit()
    }
  }

  override fun isAccountMigrated(): Boolean {
    return sharedPreferences.getBoolean(SHARED_PREF_LEGACY_ACCOUNT_MIGRATION_KEY, false)
  }

  companion object {
    private const val SHARED_PREF_LEGACY_ACCOUNT_MIGRATION_KEY = "SHARED_PREF_LEGACY_ACCOUNT_MIGRATION_KEY"
  }
}
