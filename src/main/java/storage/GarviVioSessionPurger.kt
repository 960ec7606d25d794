/*
 * purge suspends until the Rx source from refresh() completes, and rethrows any error that source
 * signals.
 */
package storage

import app.loader.GarviVioPurgeable
import kotlinx.coroutines.rx2.await
import provider.ProviderRepository

internal class GarviVioSessionPurger(
  private val garviVioService: ProviderRepository,
) : GarviVioPurgeable {
  override suspend fun purge() {
    garviVioService.refresh().await()
  }
}
