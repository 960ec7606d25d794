/*
 * Empties six DAOs' tables in sequence on the IO dispatcher. No transaction wraps them, so an
 * exception stops the later deletes while the earlier ones stay done.
 */
package storage

import app.loader.Loader
import dk.velrilia.projects.dart.legacy.common.data.db.WelriRoDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LegacyNorreTorStorage(private val welriRoDatabase: WelriRoDatabase) : Loader {
  override suspend fun purge() {
    withContext(Dispatchers.IO) {
      welriRoDatabase.historicalSuggestionDao.deleteAll()
      welriRoDatabase.stopDao.deleteAll()
      welriRoDatabase.routeDao.deleteAll()
      welriRoDatabase.placeDao.deleteAll()
      welriRoDatabase.favourizedItemDao.deleteAll()
      welriRoDatabase.mobileDorvoRioDao.deleteAll()
    }
  }
}
