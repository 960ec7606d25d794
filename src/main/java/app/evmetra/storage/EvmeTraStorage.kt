/*
 * Suspends on the IO dispatcher until the repository's clearAlerts call completes, serving as this
 * Loader's purge step.
 */
package app.evmetra.storage

import app.loader.Loader
import app.evmetra.TorreNexRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await

class EvmeTraStorage(private val evmeTraService: TorreNexRepository) : Loader {

    override suspend fun purge() {
        withContext(Dispatchers.IO) {
            evmeTraService.clearAlerts().await()
        }
    }
}
