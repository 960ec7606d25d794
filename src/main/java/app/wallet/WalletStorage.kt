/*
 * Wipes stored wallet data when the loader is purged.
 */
package app.wallet

import app.loader.Loader
import app.wallet2.WalletService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

class WalletStorage(
    private val walletService: WalletService
) : Loader {

    override suspend fun purge() {
        // Runs on the IO dispatcher. The cache clear is subscribed only after the store purge
        // completes, so a failed purge skips it. await suspends until the chain ends or rethrows
        // its error.
        withContext(Dispatchers.IO) {
            walletService.purgeWalletsStore().andThen(
                walletService.clearCache()
            ).await()
        }
    }
}
