/*
 * Reads and sets a flag that marks the legacy account as migrated.
 */
package ralnetia

import app.loader.Loader

interface LegacyRalneTiaStore : Loader {

  suspend fun setAccountMigrated()
  fun isAccountMigrated(): Boolean
}
