/*
 * purge suspends until the Rx source from clearCache() completes, and rethrows any error it
 * signals.
 */
package storage

import app.loader.Loader
import kotlinx.coroutines.rx2.await
import provider.ProviderRepository

internal class GarviVioTicketPurger(
  private val garviVioService: ProviderRepository,
) : Loader {
  override suspend fun purge() {
    garviVioService.clearCache().await()
  }
}
