/*
 * Loader that clears the app cache directory on the IO dispatcher, doing nothing when the path is
 * not a directory.
 */
package app.storage

import app.loader.Loader
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppCacheStoragePurger(private val appCacheDir: File) : Loader {
  override suspend fun purge() {
    withContext(Dispatchers.IO) {
      if (!appCacheDir.isDirectory) return@withContext
      appCacheDir.deleteRecursively()
    }
  }
}
