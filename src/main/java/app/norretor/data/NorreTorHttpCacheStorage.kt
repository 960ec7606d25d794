/*
 * Implements Loader's purge by evicting all entries of the injected OkHttp cache on the IO
 * dispatcher, logging an IOException instead of rethrowing it.
 */
package app.norretor.data

import app.loader.Loader
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Cache

internal class NorreTorHttpCacheStorage(
    private val cache: Cache
) : Loader {

    override suspend fun purge() =
        withContext(Dispatchers.IO) {
            try {
                cache.evictAll()
            } catch (e: IOException) {
                logger.error(e) { "Could not clear NorreTor HTTP cache" }
            }
        }
}
